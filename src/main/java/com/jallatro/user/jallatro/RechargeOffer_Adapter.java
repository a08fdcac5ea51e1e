/*
 * Binds recharge offer models to rechargeoffer_row views, showing each offer's price and
 * description. Tapping a row opens Do_Recharge with that offer's price and recharge details as
 * extras. The click listener is installed once per holder and looks up list1 by getAdapterPosition
 * at click time. After updateList swaps the list, taps therefore resolve against the new data.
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

public class RechargeOffer_Adapter extends RecyclerView.Adapter<RechargeOffer_Adapter.ViewHolder> {
    private List<RechargeOffer_Model> list1;
    private Context context;
    /**
     * Keeps the caller's list by reference; later changes to it show only after a notify call.
     */
    public RechargeOffer_Adapter(Context context, List<RechargeOffer_Model> list1) {
        this.list1 = list1;
        this.context = context;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rechargeoffer_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RechargeOffer_Model current = list1.get(position);
        // The price gets a currency sign and a space in front; the description is shown as is.
        holder.offerprice.setText("\u20B9 " + current.getPrice());
        holder.offerexp.setText(current.getOfrtext());
    }

    /**
     * Replaces the whole list and redraws every row, with no item-level diffing.
     */
    public void updateList(List<RechargeOffer_Model> list) {
        list1 = list;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return list1.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView offerprice, offerexp;
        ImageView operatoricon;Button btn_compalin;ImageView img_share;

        public ViewHolder(View itemView) {
            super(itemView);
            offerprice = itemView.findViewById(R.id.offerprice);
            offerexp = itemView.findViewById(R.id.offerexp);
            // Set once when the holder is created rather than on each bind, which is why it
            // resolves the position on every click instead of capturing it.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = v.getContext();
                    Intent intent = new Intent(context, Do_Recharge.class);
                    Bundle bundle=new Bundle();
                    // Copies seven values from the tapped model into the extras: price, mobile,
                    // type, operator name, icon, ID and circle.
                    bundle.putString("price",list1.get(getAdapterPosition()).getPrice());
                    bundle.putString("mobile",list1.get(getAdapterPosition()).getMobile());
                    bundle.putString("rech_type",list1.get(getAdapterPosition()).getRech_type());
                    bundle.putString("opr_name",list1.get(getAdapterPosition()).getOpr_name());
                    bundle.putString("opr_icon",list1.get(getAdapterPosition()).getOpr_icon());
                    bundle.putString("opr_id",list1.get(getAdapterPosition()).getOpr_id());
                    bundle.putString("circle",list1.get(getAdapterPosition()).getCircle());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        }
    }
}
