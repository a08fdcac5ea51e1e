/*
 * Binds a list of SearchRecharge_Model rows to recharge_reports_row views for both the date-range
 * report and the number search screens. Each bind fills the text views with prefixed labels,
 * colours the status badge by the exact status text, and loads the operator icon through Glide
 * with both its caches bypassed. Each view holder wires a complain button that opens Complain with
 * the row's transaction id, and a share icon that sends a plain-text summary through the system
 * chooser. Both look up their row by adapter position at click time.
 */
package com.jallatro.user.jallatro;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class RechargeReports_Adapter extends RecyclerView.Adapter<RechargeReports_Adapter.ViewHolder> {

    /**
     * Used for colour resources, for Glide and for starting the share chooser.
     */
    private Context context;
    /**
     * Held by reference; updateList swaps in a new list, and every bind and click reads whichever
     * list is current.
     */
    private List<SearchRecharge_Model> list1 ;

    public RechargeReports_Adapter(Context context, List<SearchRecharge_Model> list1) {
        this.list1 = list1;
        this.context = context;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.recharge_reports_row,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Values are shown as the server sent them with fixed prefixes, for example an amt of "50"
        // displays as "₹ 50".
        SearchRecharge_Model current=list1.get(position);
         holder.txt_trans_id.setText("TXNID -"+current.txnid);
         holder.txt_amount.setText("₹ "+current.amt);
         holder.txt_member.setText(current.member);
         holder.txt_date.setText("Date :" +current.date);
         holder.txt_number.setText("Number : "+current.number);
         holder.txt_operatorname.setText(current.operator);
         holder.txt_closing_bal.setText("₹ "+current.closingbal);
         holder.txt_opening_bal.setText("₹ "+current.openingbal);
         holder.txt_successid.setText(current.successid);

         // Status Work
        if (current.rechargestatus.equals("Success"))
        {
            // The match is exact and case-sensitive: "Success" gets the success colour, "Pending"
            // the pending colour, and anything else, including "success" or "Failed", gets red;
            // every branch sets white text.
            holder.txt_status.setText(current.rechargestatus);
            holder.txt_status.setBackgroundColor(context.getResources().getColor(R.color.success));
            holder.txt_status.setTextColor(context.getResources().getColor(R.color.white));
        }
        else if (current.rechargestatus.equals("Pending"))
        {
            holder.txt_status.setText(current.rechargestatus);
            holder.txt_status.setBackgroundColor(context.getResources().getColor(R.color.pending));
            holder.txt_status.setTextColor(context.getResources().getColor(R.color.white));
        }
        else
        {
            holder.txt_status.setText(current.rechargestatus);
            holder.txt_status.setBackgroundColor(context.getResources().getColor(R.color.red));
            holder.txt_status.setTextColor(context.getResources().getColor(R.color.white));
        }

        //Image Load
        Glide.with(context).load("http://img.example/webandr/today-sale/"+current.oprimg).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(holder.operatoricon);

    }

    /**
     * Replaces the whole list and redraws every row, since no per-item change is reported.
     */
    public void updateList(List<SearchRecharge_Model> list) {
        list1 = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list1.size();
    }

    /**
     * An inner (non-static) class, so the click listeners can reach list1 of the adapter that
     * created this holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_trans_id,txt_amount,txt_status,txt_date,txt_number,txt_operatorname,txt_closing_bal,txt_opening_bal,txt_successid,txt_user,txt_member;
        ImageView operatoricon;
        Button btn_compalin;
        ImageView img_share;

        /**
         * Views are looked up once per holder, and the listeners are attached here rather than in
         * onBindViewHolder, so a recycled holder keeps them and finds its current row when
         * clicked.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            txt_trans_id=itemView.findViewById(R.id.txt_trans_id);
            txt_amount=itemView.findViewById(R.id.txt_amount);
            txt_member=itemView.findViewById(R.id.txt_member);
            txt_status=itemView.findViewById(R.id.txt_status);
            txt_date=itemView.findViewById(R.id.txt_date);
            txt_number=itemView.findViewById(R.id.txt_number);
            txt_operatorname=itemView.findViewById(R.id.txt_operatorname);
            txt_successid=itemView.findViewById(R.id.txt_successid);
            txt_opening_bal=itemView.findViewById(R.id.txt_opening_bal);
            txt_closing_bal=itemView.findViewById(R.id.txt_closing_bal);
            operatoricon=itemView.findViewById(R.id.operatoricon);
            btn_compalin=itemView.findViewById(R.id.btn_compalin);
            img_share=itemView.findViewById(R.id.img_share);

            //Compalin button
            btn_compalin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Context context = v.getContext();
                    // The transaction id goes in the extras bundle under the key "txnid", which
                    // Complain has to read with that same key.
                    Intent intent = new Intent(context, Complain.class);
                    Bundle bundle = new Bundle();

                    bundle.putString("txnid",list1.get(getAdapterPosition()).getTxnid());
                    intent.putExtras(bundle);

                    context.startActivity(intent);
                }
            });

            // Share button
            img_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent myIntent = new Intent(Intent.ACTION_SEND);
                    // Builds one line each for transaction id, number, date, operator, amount and
                    // success id, in that order.
                    myIntent.putExtra(Intent.EXTRA_TEXT,"TXNID : "+list1.get(getAdapterPosition()).getTxnid()+"\n"+"Number : "+list1.get(getAdapterPosition()).getNumber()+"\n"+"Date : "+list1.get(getAdapterPosition()).getDate()+"\n"+"Operator : "+list1.get(getAdapterPosition()).getOperator()+"\n"+"Recharge Bal. : "+list1.get(getAdapterPosition()).getAmt()+"\n"+"Success ID : "+list1.get(getAdapterPosition()).getSuccessid());
                    myIntent.setType("text/plain");
                    // Starts the chooser from the adapter's stored context, while the complain
                    // button uses the clicked view's context.
                    context.startActivity(Intent.createChooser(myIntent, "Send To"));
                }
            });

        }
    }
}
