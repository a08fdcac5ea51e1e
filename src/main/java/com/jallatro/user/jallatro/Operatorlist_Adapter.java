/*
 * Shows each operator as a grid tile with its name, a status marker and a logo loaded by Glide,
 * and turns a tap on a tile into a launch of the recharge screen. The click listener set up in
 * each ViewHolder reads the model at tap time and passes its id, name, category and image path to
 * Do_Recharge in a Bundle. The tap also finishes the hosting OperatorList.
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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class Operatorlist_Adapter extends RecyclerView.Adapter<Operatorlist_Adapter.ViewHolder> {
    private List<Operatorlist_Model> list1;
    private Context context;

    public Operatorlist_Adapter(Context context, List<Operatorlist_Model> list1) {
        this.list1 = list1;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.operatorlist_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Operatorlist_Model current = list1.get(position);
        holder.txt_operatorname.setText(current.opr_name);

        // Any status other than Active, compared case-insensitively, gets the dot drawable. The
        // else branch clears it because a recycled tile may still carry the marker from an
        // inactive operator.
        if (!current.opr_status.equalsIgnoreCase("Active")) {
            holder.txt_status
                    .setBackground(ContextCompat.getDrawable(context,
                            R.drawable.ic_brightness_1_black_24dp));
        } else {
            holder.txt_status.setBackground(null);
        }
        // The model holds only a path, and the full address is this string resource followed by
        // that path. Both Glide caches are skipped, so every bind loads the image again.
        String imgurl = context.getString(R.string.IMGURL);
        Glide.with(context).load(imgurl + current.imgurl).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(holder.img_operatoricon);

    }

    @Override
    public int getItemCount() {
        return list1.size();
    }

    public void updateList(List<Operatorlist_Model> list) {
        list1 = list;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        Button btn_ticket;
        ImageView img_operatoricon, txt_status;
        public TextView txt_service, txt_operatorname;

        public ViewHolder(View itemView) {
            super(itemView);
            img_operatoricon = itemView.findViewById(R.id.img_operatoricon);
            txt_operatorname = itemView.findViewById(R.id.txt_operatorname);
            txt_status = itemView.findViewById(R.id.txt_status);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Context context;
                    context = view.getContext();
                    Intent intent = new Intent(context, Do_Recharge.class);
                    Bundle bundle = new Bundle();
                    // The position is looked up when tapped, not when bound, so the data sent
                    // matches what the tile shows at that moment.
                    bundle.putString("opr_id", list1.get(getAdapterPosition()).getOpr_id());
                    bundle.putString("opr_name", list1.get(getAdapterPosition()).getOpr_name());
                    bundle.putString("rech_type", list1.get(getAdapterPosition()).getOpr_cat());
                    bundle.putString("opr_icon", list1.get(getAdapterPosition()).getImgurl());
                    // No circle is chosen yet, so the recharge screen receives this prompt text as
                    // its starting selection.
                    bundle.putString("circle", "--Choose Operator Circle--");
                    intent.putExtras(bundle);
                    // The item view's context comes from the RecyclerView, which is the
                    // OperatorList activity. The cast below depends on that, and finishing that
                    // activity takes the list off the back stack, so Back skips it.
                    context.startActivity(intent);
                    /* Activity to close */
                    ((OperatorList) context).finish();
                }
            });
        }
    }

}
