/*
 * Shows a list of AccountReport objects, one item_account_report row each, with date, account
 * type, selected type, credit and debit. Each bind attaches a click handler that passes the row's
 * object and position to the listener set through setOnItemClickListener, if there is one. The
 * adapter holds the caller's list itself, so changes the caller makes appear after a notify call.
 */
package com.brarerel.teastall.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarerel.teastall.Models.AccountReport;
import com.brarerel.teastall.R;

import java.util.List;

public class AccountReportAdapter extends RecyclerView.Adapter<AccountReportAdapter.ViewHolder> {

    private Context ctx;
    /**
     * The caller's list, held without copying. getItemCount and onBindViewHolder both read it.
     */
    private List<AccountReport> items;
    /**
     * Null until set, and taps are ignored while it is null.
     */
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, AccountReport obj, int position);
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    /**
     * The int argument is accepted as the callers pass it and not used.
     */
    public AccountReportAdapter(Context context, List<AccountReport> items, int type) {
        this.ctx = context;
        this.items = items;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView date, accountType, selectType, credit, debit;

        public ViewHolder(View v) {
            super(v);
            date = v.findViewById(R.id.rowDate);
            accountType = v.findViewById(R.id.rowAccountType);
            selectType = v.findViewById(R.id.rowSelectType);
            credit = v.findViewById(R.id.rowCredit);
            debit = v.findViewById(R.id.rowDebit);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and false lets the row use the parent's layout params without
        // attaching it twice.
        return new ViewHolder(LayoutInflater.from(ctx).inflate(R.layout.item_account_report, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final AccountReport obj = items.get(position);
        holder.date.setText(obj.getCredate());
        holder.accountType.setText(obj.getAccounttype());
        holder.selectType.setText(obj.getSelecttype());
        holder.credit.setText(obj.getCreditamt());
        holder.debit.setText(obj.getDebitamt());
        // A new handler is made on every bind, holding that bind's object and position. The
        // listener field is read at click time, so a listener set after binding still receives
        // taps.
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
        // Counts the caller's list as it is now. The caller must notify the adapter after changing
        // it.
        return items.size();
    }
}
