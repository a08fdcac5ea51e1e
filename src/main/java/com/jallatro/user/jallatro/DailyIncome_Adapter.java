/*
 * Binds a list of DailyIncome_Model rows to dailylist_row views, one row per model in list order.
 * DailyIncome builds a new adapter for each reply, while updateList can instead swap the list in
 * place and redraw the rows.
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

public class DailyIncome_Adapter extends RecyclerView.Adapter<DailyIncome_Adapter.ViewHolder> {
    private List<DailyIncome_Model> list1;
    private Context context;

    /**
     * Keeps the caller's list reference, so later changes to that list show only after a notify
     * call.
     */
    public DailyIncome_Adapter(Context context, List<DailyIncome_Model> list1) {
        this.list1 = list1;
        this.context = context;
    }

    @Override
    public DailyIncome_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dailylist_row, parent, false);
        return new DailyIncome_Adapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DailyIncome_Adapter.ViewHolder holder, int position) {
        DailyIncome_Model current = list1.get(position);

        holder.txt_opr_name.setText(current.getOprname());
        // The amount gets the rupee sign and a space in front; the other four fields are shown
        // exactly as received.
        holder.txt_amt.setText("\u20B9 "+ current.getAmt());
        holder.txt_commin.setText(current.getCommin());
        holder.txt_commout.setText(current.getCommout());
        holder.txt_profit.setText(current.getProfit());



    }
    public void updateList(List<DailyIncome_Model> list){
        list1 = list;
        // notifyDataSetChanged rebinds every visible row, since no per-item change is worked out.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list1.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView operatoricon;
        public TextView txt_opr_name, txt_amt, txt_commin, txt_commout,txt_profit;
        public TextView  txt_openning_bal, txt_closing_bal, txt_date, txt_operatorname, txt_user;
        Button btn_action;


        public ViewHolder(View itemView) {
            super(itemView);

            // Looks up, once per inflated row, the five views onBindViewHolder fills, so binding
            // needs no further findViewById calls.
            txt_opr_name = itemView.findViewById(R.id.txt_opr_name);

            txt_amt = itemView.findViewById(R.id.txt_amt);
            txt_commin = itemView.findViewById(R.id.txt_commin);
            txt_commout = itemView.findViewById(R.id.txt_commout);
            txt_profit = itemView.findViewById(R.id.txt_profit);



        }

    }
}
