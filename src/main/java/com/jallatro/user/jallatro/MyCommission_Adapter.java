/*
 * Binds Mycommission_Model entries to rows of the mycommisssion_row layout, each row showing an
 * operator name and its referral value. The ViewHolder finds the two TextViews once per inflated
 * row, and onBindViewHolder fills them from the entry at that position. updateList swaps the whole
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

public class MyCommission_Adapter extends RecyclerView.Adapter<MyCommission_Adapter.ViewHolder> {
    private List<Mycommission_Model> list1;
    private Context context;

    public MyCommission_Adapter(Context context, List<Mycommission_Model> list1) {
        this.list1 = list1;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mycommisssion_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Mycommission_Model current = list1.get(position);
        holder.txt_opr_name.setText(current.opr_name);
        // The referral string is shown exactly as the server sent it; no formatting or units are
        // added here.
        holder.txt_comm.setText(current.referral);

    }

    @Override
    public int getItemCount() {
        return list1.size();
    }

    public void updateList(List<Mycommission_Model> list) {
        // Keeps the given reference, not a copy. The list must not be null, because getItemCount
        // calls size on it.
        list1 = list;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        Button btn_ticket;
        ImageView img_operatoricon ;
        public TextView txt_service, txt_opr_name, txt_comm;

        public ViewHolder(View itemView) {
            super(itemView);
            txt_opr_name = itemView.findViewById(R.id.txt_opr_name);
            txt_comm = itemView.findViewById(R.id.txt_comm);
        }
    }

}
