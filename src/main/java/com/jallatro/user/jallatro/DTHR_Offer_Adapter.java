/*
 * Binds RechargeOffer_Model items to dth_roffer_row rows that show price, offer text and months.
 * Tapping a row opens Do_Recharge with that offer's price, number and operator details in a
 * Bundle. The list is held by reference, and updateList replaces it as a whole.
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

public class DTHR_Offer_Adapter extends RecyclerView.Adapter<DTHR_Offer_Adapter.ViewHolder> {
    private List<RechargeOffer_Model> list1;
    private Context context;

    public DTHR_Offer_Adapter(Context context, List<RechargeOffer_Model> list1) {
        this.list1 = list1;
        this.context = context;

    }

    @Override
    public DTHR_Offer_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.dth_roffer_row, parent, false);
        return new DTHR_Offer_Adapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(DTHR_Offer_Adapter.ViewHolder holder, int position) {

        // The position comes from RecyclerView and indexes straight into the held list.
        RechargeOffer_Model current = list1.get(position);

        // Adds a rupee sign and a space before the price: "299" shows as "₹ 299".
        holder.offerprice.setText("\u20b9 " + current.price);
        holder.offerexp.setText(current.ofrtext);
        holder.txt_months.setText(current.month);

    }

    /**
     * Swaps the reference and redraws every row through notifyDataSetChanged; no per-item diff is
     * made.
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
        public TextView offerprice, offerexp, txt_months;
        ImageView operatoricon, img_share;
        Button btn_compalin;

        public ViewHolder(View itemView) {
            super(itemView);
            offerprice = itemView.findViewById(R.id.offerprice);
            offerexp = itemView.findViewById(R.id.offerexp);
            txt_months = itemView.findViewById(R.id.txt_months);

            // The adapter position is read when the click happens, not when the row is bound, so
            // the tapped row maps to the current list entry.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Context context = view.getContext();
                    Intent intent = new Intent(context, Do_Recharge.class);
                    Bundle bundle = new Bundle();
                    // Six model values go into the Bundle under fixed keys; the offer text and
                    // circle are not passed.
                    bundle.putString("price", list1.get(getAdapterPosition()).getPrice());
                    bundle.putString("mobile", list1.get(getAdapterPosition()).getMobile());
                    bundle.putString("rech_type", list1.get(getAdapterPosition()).getRech_type());
                    bundle.putString("opr_name", list1.get(getAdapterPosition()).getOpr_name());
                    bundle.putString("opr_icon", list1.get(getAdapterPosition()).getOpr_icon());
                    bundle.putString("opr_id", list1.get(getAdapterPosition()).getOpr_id());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        }


    }
}
