/*
 * Binds a list of MyBanks_Model entries to rows of the mybanks_row layout, one row per entry,
 * showing bank name, holder, account number, IFSC and branch as text. The ViewHolder looks up the
 * five TextViews once when a row is inflated. onBindViewHolder then only copies the entry's
 * strings into them, so a recycled row is fully overwritten. updateList swaps the backing list and
 * redraws every row.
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

public class MyBanksList_Adapter extends RecyclerView.Adapter<MyBanksList_Adapter.ViewHolder> {
    private List<MyBanks_Model> list1;
    private Context context;

    public MyBanksList_Adapter(Context context, List<MyBanks_Model> list1) {
        this.list1 = list1;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the row's layout params are resolved against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mybanks_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final MyBanks_Model current = list1.get(position);
        holder.txt_bankname.setText(current.bankname);
        holder.txt_holdername.setText(current.holdername);
        holder.txt_accno.setText(current.accno);
        holder.txt_ifsc.setText(current.ifsc);
        holder.txt_branch.setText(current.branch);

    }

    @Override
    public int getItemCount() {
        return list1.size();
    }

    /**
     * Stores the given reference rather than a copy, and notifyDataSetChanged rebinds all rows.
     * The list must not be null because getItemCount calls size on it.
     */
    public void updateList(List<MyBanks_Model> list) {
        list1 = list;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        Button btn_ticket;
        ImageView img_operatoricon;
        public TextView txt_holdername, txt_accno, txt_ifsc, txt_branch, txt_bankname;

        public ViewHolder(View itemView) {
            super(itemView);
            txt_bankname = itemView.findViewById(R.id.txt_bankname);
            txt_holdername = itemView.findViewById(R.id.txt_holdername);
            txt_accno = itemView.findViewById(R.id.txt_accno);
            txt_ifsc = itemView.findViewById(R.id.txt_ifsc);
            txt_branch = itemView.findViewById(R.id.txt_branch);
        }
    }

}
