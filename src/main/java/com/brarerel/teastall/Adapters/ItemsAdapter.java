/*
 * Shows Items objects as item_items rows with code, name and price, and lets a search narrow the
 * list. The adapter keeps two lists: a private copy that the rows are drawn from, and the caller's
 * list that filter searches. filter empties the copy, refills it with the matches and redraws
 * every row. A row tap passes the item and its position in the filtered list to the optional
 * listener.
 */
package com.brarerel.teastall.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarerel.teastall.Models.Items;
import com.brarerel.teastall.R;

import java.util.ArrayList;
import java.util.List;

public class ItemsAdapter extends RecyclerView.Adapter<ItemsAdapter.ViewHolder> {

    private Context ctx;
    /**
     * items is what the list shows; itemsAll keeps the full list that filter searches.
     */
    private List<Items> items;
    private List<Items> itemsAll;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, Items obj, int position);
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    /**
     * The int argument is accepted as the callers pass it and not used.
     */
    public ItemsAdapter(Context context, List<Items> items, int type) {
        this.ctx = context;
        // Copied so that filter's clear() empties only the displayed list, never the caller's.
        this.items = new ArrayList<>(items);
        // The caller's own list. Items the caller adds later show up only after the next filter
        // call.
        this.itemsAll = items;
    }

    /**
     * Shows the items whose name or code contains text, ignoring case; an empty text shows all.
     */
    public void filter(String text) {
        // Both sides are lowercased, so e.g. "TEA" matches a name "Masala Tea". An empty text
        // matches every item, because contains("") is always true.
        text = text.toLowerCase();
        items.clear();
        for (Items item : itemsAll) {
            if (item.getItemname().toLowerCase().contains(text) || item.getCodeid().toLowerCase().contains(text)) {
                items.add(item);
            }
        }
        // The whole list is redrawn, because any number of rows may have changed.
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView code, name, price;

        public ViewHolder(View v) {
            super(v);
            code = v.findViewById(R.id.rowCode);
            name = v.findViewById(R.id.rowName);
            price = v.findViewById(R.id.rowPrice);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(ctx).inflate(R.layout.item_items, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final Items obj = items.get(position);
        holder.code.setText(obj.getCodeid());
        holder.name.setText(obj.getItemname());
        holder.price.setText(obj.getPrice());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    // The position is within the filtered list and can differ from the item's
                    // index in itemsAll.
                    mOnItemClickListener.onItemClick(view, obj, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
