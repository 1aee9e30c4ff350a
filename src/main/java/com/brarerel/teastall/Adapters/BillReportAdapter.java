/*
 * Shows BillReport objects as item_bill_report rows with date, bill number, payment mode and
 * total. A tap on a row passes its BillReport and position to the optional listener. The adapter
 * keeps the caller's list without copying it, so later changes appear only after the caller
 * notifies the adapter.
 */
package com.brarerel.teastall.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarerel.teastall.Models.BillReport;
import com.brarerel.teastall.R;

import java.util.List;

public class BillReportAdapter extends RecyclerView.Adapter<BillReportAdapter.ViewHolder> {

    private Context ctx;
    /**
     * The caller's list itself. getItemCount and onBindViewHolder both read it.
     */
    private List<BillReport> items;
    /**
     * Null until setOnItemClickListener is called. Taps do nothing while it is null.
     */
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, BillReport obj, int position);
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    /**
     * The int argument is accepted as the callers pass it and not used.
     */
    public BillReportAdapter(Context context, List<BillReport> items, int type) {
        this.ctx = context;
        this.items = items;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView date, billNo, payMode, total;

        public ViewHolder(View v) {
            super(v);
            date = v.findViewById(R.id.rowDate);
            billNo = v.findViewById(R.id.rowBillNo);
            payMode = v.findViewById(R.id.rowPayMode);
            total = v.findViewById(R.id.rowTotal);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(ctx).inflate(R.layout.item_bill_report, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final BillReport obj = items.get(position);
        holder.date.setText(obj.getCredate());
        // The bill number shown is the report's randombillid value.
        holder.billNo.setText(obj.getRandombillid());
        holder.payMode.setText(obj.getPaymode());
        holder.total.setText(obj.getTotalamt());
        // The handler made here holds the object and position of this bind. The listener itself is
        // read only when the row is tapped.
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
