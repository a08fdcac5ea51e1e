/*
 * Binds fund request rows to list items and handles the two actions on each row. The adapter keeps
 * the list it was given by reference, and onBindViewHolder copies one model's fields into the
 * row's TextViews. Each ViewHolder is an inner class, so on a click it reads the adapter's current
 * list1 at its own adapter position. The action button opens FundRequestAction with the row's
 * values in a Bundle, and the share icon sends a plain-text summary through the system chooser.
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

import java.util.List;

public class FundRequestList_Adapter extends RecyclerView.Adapter<FundRequestList_Adapter.ViewHolder> {

    private List<FundRequestList_Model> list1;
    private Context context;


    /**
     * The list is stored, not copied, so changes the caller makes to it show only after a notify
     * call such as the one in updateList.
     */
    public FundRequestList_Adapter(Context context, List<FundRequestList_Model>list1){
        this.list1 = list1;
        this.context=context;

    }
    @Override
    public FundRequestList_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
// infalte the item Layout
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fundrequestlist_row,parent, false);
        FundRequestList_Adapter.ViewHolder vh = new FundRequestList_Adapter.ViewHolder(v); // pass the view to View Holder
        return vh;
    }

    @Override
    public void onBindViewHolder(FundRequestList_Adapter.ViewHolder holder, int position) {
        // set the data in items
        FundRequestList_Model current = list1.get(position);
        holder.txt_member.setText(current.getMember());
        // Prefixes the rupee sign and a space, so an amount of "500" shows as "₹ 500".
        holder.txt_amt.setText("\u20B9 "+current.getAmt());
        holder.txt_date.setText(current.getDate());
        holder.txt_banks.setText(current.getBank());
        holder.txt_date.setText(current.getDate());
        holder.txt_refno.setText(current.getRefno());



    }

   /**
    * Swaps in a new list and redraws every row; notifyDataSetChanged gives no per-item animation.
    */
   public void updateList(List<FundRequestList_Model> list){

        list1 = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Row count follows whichever list is current, so updateList changes it at once.
        return list1.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder  {
// init the item view's

        ImageView operatoricon;


        public TextView txt_trans_id,txt_operatorname,txt_openning_bal,txt_closing_bal,txt_user;


        public TextView txt_member,txt_amt,txt_date,txt_banks,txt_refno;
        Button btn_action;
        ImageView img_share;




        public ViewHolder(View itemView) {
            super(itemView);
// get the reference of item view's

            txt_member = itemView.findViewById(R.id.txt_member);
            txt_amt = itemView.findViewById(R.id.txt_amt);
            txt_date = itemView.findViewById(R.id.txt_date);
            txt_banks = itemView.findViewById(R.id.txt_banks);
            txt_refno= itemView.findViewById(R.id.txt_refno);

            // Every row layout must contain btn_action and img_share, because the listeners are
            // attached to them directly.
            btn_action = itemView.findViewById(R.id.btn_action);
            img_share = itemView.findViewById(R.id.img_share);

            btn_action.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    final Context context = view.getContext();
                    Intent intent = new Intent(context, FundRequestAction.class);
                    Bundle bundle = new Bundle();
                    // Position is looked up at click time rather than at bind time, so the Bundle
                    // carries the values of the row as it now sits in the list.
                    bundle.putString("id",list1.get(getAdapterPosition()).getId());
                    bundle.putString("member",list1.get(getAdapterPosition()).getMember());
                    bundle.putString("amount",list1.get(getAdapterPosition()).getAmt());
                    bundle.putString("date",list1.get(getAdapterPosition()).getDate());
                    bundle.putString("bank",list1.get(getAdapterPosition()).getBank());
                    bundle.putString("refno",list1.get(getAdapterPosition()).getRefno());
                    intent.putExtras(bundle);
                    context.startActivity(intent);

                }
            });

            img_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    // Builds a multi-line text with one "Label : value" line each for bank,
                    // member, date, amount and reference number.
                    intent.putExtra(Intent.EXTRA_TEXT,  "Bank : "+ list1.get(getAdapterPosition()).getBank() + "\nMember : " + list1.get(getAdapterPosition()).getMember() +"\nDate : "+ list1.get(getAdapterPosition()).getDate() + "\nAmount : "+list1.get(getAdapterPosition()).getAmt() + "\nRef.No. : "+ list1.get(getAdapterPosition()).getRefno() );


                    intent.setType("text/plain");
                    // Uses the adapter's stored context, which FundRequestList passes as the
                    // activity itself.
                    context.startActivity(Intent.createChooser(intent, "Send To"));
                }
            });




        }
    }

}
