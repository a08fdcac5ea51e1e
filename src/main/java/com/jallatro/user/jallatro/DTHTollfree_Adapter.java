/*
 * Binds DTHTollfree_Model entries into rows of R.layout.tollfree_row, showing the name, both
 * numbers joined by a slash, and an icon loaded with Glide. Tapping a row opens the phone dialer
 * with that entry's first number. The list given to the constructor is held by reference, and
 * updateList swaps in a new list and redraws every row.
 */
package com.jallatro.user.jallatro;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class DTHTollfree_Adapter extends RecyclerView.Adapter<DTHTollfree_Adapter.ViewHolder> {

    private Context context;
    private List<DTHTollfree_Model> list1;

    public DTHTollfree_Adapter(Context context, List<DTHTollfree_Model> list1){

        this.list1 = list1;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tollfree_row,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final DTHTollfree_Model current = list1.get(position);
        holder.txt_name.setText(current.name);
        // For example, NUMBER1 "123" and NUMBER2 "456" display as "123/456".
        holder.txt_num.setText(current.getNumber1()+"/"+current.getNumber2());
        // The icon address is the base string resource followed by the entry's IMGURL value. Disk
        // and memory caching are both turned off, so every bind fetches the image again.
        String imgurl = context.getString(R.string.IMGURL);
        Glide.with(context)
                .load(imgurl+current.getImg())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(holder.img_icon);
    }

    public void updateList(List<DTHTollfree_Model> list){

        list1 = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list1.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_service;
        ImageView img_icon;
        public TextView txt_name;
        public TextView txt_num;
        Button btn_ticket;

        public ViewHolder(View itemView){
            super(itemView);

            img_icon = itemView.findViewById(R.id.img_icon);
            txt_name = itemView.findViewById(R.id.txt_name);
            txt_num = itemView.findViewById(R.id.txt_num);
            // getAdapterPosition is read at click time rather than captured at bind time, so a
            // recycled holder dials the entry it currently shows. Only NUMBER1 is dialed, and
            // NUMBER2 is display-only.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!TextUtils.isEmpty(list1.get(getAdapterPosition()).getNumber1())) {
                        String dial = "tel:" + list1.get(getAdapterPosition()).getNumber1();
                        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(dial)));
                    } else {
                        Toast.makeText(context, "Enter a phone number", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }

    }
}
