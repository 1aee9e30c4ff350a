/*
 * Shows BillItem objects as item_bill_item rows with name, quantity, price and total. It has no
 * click handling, and it reads the caller's list directly, so the caller must notify the adapter
 * after changing it.
 */
package com.brarerel.teastall.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarerel.teastall.Models.BillItem;
import com.brarerel.teastall.R;

import java.util.List;

public class BillItemAdapter extends RecyclerView.Adapter<BillItemAdapter.ViewHolder> {

    private Context ctx;
    /**
     * Held by reference. Both the row count and binding read it.
     */
    private List<BillItem> items;

    /**
     * The int argument is accepted as the callers pass it and not used.
     */
    public BillItemAdapter(Context context, List<BillItem> items, int type) {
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
        return new ViewHolder(LayoutInflater.from(ctx).inflate(R.layout.item_bill_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Every field is set on each bind, so a recycled row never keeps another item's text.
        BillItem obj = items.get(position);
        holder.name.setText(obj.getImname());
        holder.qty.setText(obj.getQty());
        holder.price.setText(obj.getPrice());
        holder.total.setText(obj.getTotalprice());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
