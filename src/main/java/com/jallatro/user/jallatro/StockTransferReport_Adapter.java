/*
 * Binds a list of StockTransferReport_Model rows to a RecyclerView, using one stockreport_row
 * layout per row. The activity creates the adapter with the parsed list. onBindViewHolder copies
 * date, member, process, in and out into the row's text views, and updateList swaps in a whole new
 * list and redraws.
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

public class StockTransferReport_Adapter extends RecyclerView.Adapter<StockTransferReport_Adapter.ViewHolder> {
    private Context context;
    /**
     * Held by reference, not copied, and read by both getItemCount and binding, so it must not be
     * null.
     */
    private List<StockTransferReport_Model> list1;


    public StockTransferReport_Adapter(Context context, List<StockTransferReport_Model> list1){
        this.list1 = list1;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.stockreport_row,parent,false);
        ViewHolder viewHolder=new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        StockTransferReport_Model current = list1.get(position);

        holder.txt_date.setText(current.date);
        // in and out are shown as received, prefixed with the rupee sign and a space; no number
        // formatting happens here.
        holder.txt_in.setText("₹ "+current.in);
        holder.txt_out.setText("₹ "+current.out);
        holder.txt_member.setText(current.member);
        holder.txt_process.setText(current.process);

    }

    public void updateList(List<StockTransferReport_Model> list){
        list1 = list;
        // notifyDataSetChanged redraws every row, since the new list can differ from the old one
        // in both length and content.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list1.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView txt_number,txt_date,txt_openning_bal,txt_closing_bal,txt_operatorname,txt_member,txt_process,txt_in,txt_out,txt_user;
        ImageView operatoricon;
        Button btn_ticket;
        public ViewHolder(View itemView) {
            super(itemView);

            // Only these five views are looked up; the other declared fields stay null.
            txt_date            = itemView.findViewById(R.id.txt_date);
            txt_member          = itemView.findViewById(R.id.txt_member);
            txt_process         = itemView.findViewById(R.id.txt_process);
            txt_in              = itemView.findViewById(R.id.txt_in);
            txt_out             = itemView.findViewById(R.id.txt_out);

        }
    }
}
