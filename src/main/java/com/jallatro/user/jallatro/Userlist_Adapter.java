/*
 * Binds a fixed list of Userlist_Model entries to userlist_row views, writing id, name, mobile and
 * balance into four text views per row. The context passed in does double duty. When it is a
 * UserlistID screen, every row gets a click listener that opens Stocktransfer with the tapped
 * user's id and finishes the picker. For any other context, the rows are display-only.
 */
package com.jallatro.user.jallatro;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class Userlist_Adapter extends RecyclerView.Adapter<Userlist_Adapter.ViewHolder> {
    /**
     * The list is held, not copied, and never changed here. If it is changed elsewhere without
     * notifying the adapter, the rows go out of date.
     */
    private List<Userlist_Model> list1;
    private Context context;

    public Userlist_Adapter(Context context, List<Userlist_Model> list1) {
        this.list1 = list1;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false, the RecyclerView adds the row itself while the parent still
        // supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.userlist_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only text is set on each bind, and the click listener from creation stays on the holder,
        // so rebinding needs no listener work.
        Userlist_Model current = list1.get(position);
        holder.txt_id.setText(current.id);
        holder.txt_name.setText(current.name);
        holder.txt_mobile.setText(current.mobile);
        holder.txt_balance.setText(current.balance);
    }

    @Override
    public int getItemCount() {
        return list1.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_id, txt_name, txt_mobile, txt_balance;

        public ViewHolder(View itemView) {
            super(itemView);
            txt_id = itemView.findViewById(R.id.txt_id);
            txt_name = itemView.findViewById(R.id.txt_name);
            txt_mobile = itemView.findViewById(R.id.txt_mobile);
            txt_balance = itemView.findViewById(R.id.txt_balance);

            // picker mode: hand the chosen user's ID to Stocktransfer
            if (context instanceof UserlistID) {
                // The check runs once per holder creation, not per bind. That works because the
                // adapter's context is set in the constructor and never reassigned.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A fresh Stocktransfer is started with the id in the "id" extra, rather
                        // than a result being returned to the screen that opened the picker.
                        Intent intent = new Intent(context, Stocktransfer.class);
                        // The position is read at tap time, not captured at creation, because one
                        // holder is rebound to many positions as rows are recycled.
                        intent.putExtra("id", list1.get(getAdapterPosition()).id);
                        context.startActivity(intent);
                        ((UserlistID) context).finish();
                    }
                });
            }
        }
    }
}
