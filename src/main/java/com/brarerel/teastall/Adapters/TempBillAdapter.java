/*
 * Shows the lines of a temporary bill in a RecyclerView, one row each with item name, quantity,
 * price and line total, and passes row taps to an optional listener. onCreateViewHolder inflates
 * item_temp_bill and the ViewHolder looks up the four TextViews once per row. onBindViewHolder
 * then fills them from the TempBill at that position and attaches a click handler. The list passed
 * to the constructor is kept as is, so it must not be null.
 */
package com.brarerel.teastall.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarerel.teastall.Models.TempBill;
import com.brarerel.teastall.R;

import java.util.List;

public class TempBillAdapter extends RecyclerView.Adapter<TempBillAdapter.ViewHolder> {

    private Context ctx;
    private List<TempBill> items;
    /**
     * Null until setOnItemClickListener is called; taps before then are ignored.
     */
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, TempBill obj, int position);
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    /**
     * The int argument is accepted as the callers pass it and not used.
     */
    public TempBillAdapter(Context context, List<TempBill> items, int type) {
        this.ctx = context;
        this.items = items;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, qty, price, total;

        public ViewHolder(View v) {
            super(v);
            name = v.findViewById(R.id.rowName);
            qty = v.findViewById(R.id.rowQty);
            price = v.findViewById(R.id.rowPrice);
            total = v.findViewById(R.id.rowTotal);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        return new ViewHolder(LayoutInflater.from(ctx).inflate(R.layout.item_temp_bill, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final TempBill obj = items.get(position);
        holder.name.setText(obj.getImname());
        holder.qty.setText(obj.getQty());
        holder.price.setText(obj.getPrice());
        holder.total.setText(obj.getTotalprice());
        // Rows are reused, so each bind sets a new handler that captures this row's item and
        // position, replacing the previous item's.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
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
