/*
 * Shows RechargeOffer_Model plans as rows of R.layout.dthviewplan_row, each with a rupee-prefixed
 * price and a description. Tapping a row starts Do_Recharge with that plan's data in the intent
 * extras. The list is kept by reference and replaced wholesale by updateList, which redraws all
 * rows.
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

public class DTHViewPlan_Adapter extends RecyclerView.Adapter<DTHViewPlan_Adapter.ViewHolder> {

    private Context context;
    private List<RechargeOffer_Model> list1;

    public DTHViewPlan_Adapter(Context context, List<RechargeOffer_Model> list1){

        this.list1 = list1;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dthviewplan_row,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final RechargeOffer_Model current = list1.get(position);
        holder.txt_amount.setText("\u20B9 "+current.getPrice());
        holder.txt_desr.setText(current.getOfrtext());
    }

    public void updateList(List<RechargeOffer_Model> list){

        list1 = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list1.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView offerprice;
        public TextView offerexp;
        ImageView operatoricon,img_share;
        public TextView txt_amount;
        public TextView txt_desr;
        public TextView txt_plan;
        public TextView txt_months;
        Button btn_compalin;

        public ViewHolder(View itemView){
            super(itemView);

            txt_amount = itemView.findViewById(R.id.txt_amount);
            txt_desr = itemView.findViewById(R.id.txt_desr);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The context is taken from the clicked view rather than the adapter field, so
                    // the activity hosting the row is the one that starts Do_Recharge.
                    Context context =v.getContext();
                    Intent intent =new Intent(context,Do_Recharge.class);
                    // Six keys are forwarded: price, mobile, rech_type, opr_name, opr_icon and
                    // opr_id. The plan description and circle are not passed on.
                    Bundle bundle = new Bundle();
                    bundle.putString("price",list1.get(getAdapterPosition()).getPrice());
                    bundle.putString("mobile",list1.get(getAdapterPosition()).getMobile());
                    bundle.putString("rech_type",list1.get(getAdapterPosition()).getRech_type());
                    bundle.putString("opr_name",list1.get(getAdapterPosition()).getOpr_name());
                    bundle.putString("opr_icon",list1.get(getAdapterPosition()).getOpr_icon());
                    bundle.putString("opr_id",list1.get(getAdapterPosition()).getOpr_id());

                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });

        }

    }
}
