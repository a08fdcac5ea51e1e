/*
 * Shows ledger rows in a RecyclerView. Each holder inflates the row layout once and looks up its
 * text views once. Each bind copies the date, member, type and four rupee-prefixed amounts from
 * the model at that position. The adapter reads the caller's list on every bind and count, and
 * updateList swaps in another list and redraws all rows.
 */
package com.jallatro.user.jallatro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class LedgerReport_Adapter extends RecyclerView.Adapter<LedgerReport_Adapter.ViewHolder> {
    private List<LedgerReport_Model> list1;
    private Context context;
    public LedgerReport_Adapter(Context context, List<LedgerReport_Model> list1) {
        this.list1 = list1;
        this.context = context;

    }
    /**
     * Caches the seven views that onBindViewHolder fills, so findViewById runs once per inflated
     * row rather than on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder  {
        public TextView txt_number, txt_operatorname, txt_user, txt_date, txt_member,txt_type, txt_in, txt_out,
                txt_opening, txt_closing_bal;
        ImageView operatoricon;
        Button btn_ticket;
        public ViewHolder(View itemView) {
            super(itemView);
            txt_date = itemView.findViewById(R.id.txt_date);
            txt_member = itemView.findViewById(R.id.txt_member);
            txt_type = itemView.findViewById(R.id.txt_type);
            txt_in = itemView.findViewById(R.id.txt_in);
            txt_out = itemView.findViewById(R.id.txt_out);
            txt_opening = itemView.findViewById(R.id.txt_opening);
            txt_closing_bal = itemView.findViewById(R.id.txt_closing_bal);
        }
    }

    @Override
    public LedgerReport_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //inflate your layout and pass it to view holder
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ledger_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LedgerReport_Adapter.ViewHolder holder, int position) {

		LedgerReport_Model current = list1.get(position);
		holder.txt_date.setText(current.date);
		// Each amount is joined to the rupee sign by string concatenation, so an amount of 250
		// shows as "₹ 250".
		holder.txt_in.setText("₹ " + current.in);
		holder.txt_out.setText("₹ " + current.out);
		holder.txt_member.setText(current.member);
		holder.txt_type.setText(current.type);
		holder.txt_opening.setText("₹ " + current.openbal);
		holder.txt_closing_bal.setText("₹ " + current.closebal);



    }

    /**
     * Replaces the list reference rather than copying into it. notifyDataSetChanged rebinds every
     * visible row because no per-item change is computed.
     */
    public void updateList(List<LedgerReport_Model> list) {
        list1 = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list1.size();
    }
}
