/*
 * Shows each LatestNews_Model's text in a row inflated from latestnews_row; the adapter holds the
 * caller's list by reference, and updateList swaps it for another and redraws.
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

public class LatestNews_Adapter extends RecyclerView.Adapter<LatestNews_Adapter.ViewHolder> {

    private List<LatestNews_Model> list1;
    private Context context;


    public LatestNews_Adapter(Context context, List<LatestNews_Model>list1){
        this.list1 = list1;
        this.context=context;

    }
    @Override
    public LatestNews_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
// infalte the item Layout
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.latestnews_row,parent, false);
        LatestNews_Adapter.ViewHolder vh = new LatestNews_Adapter.ViewHolder(v); // pass the view to View Holder
        return vh;
    }

    @Override
    public void onBindViewHolder(LatestNews_Adapter.ViewHolder holder, int position) {
        // set the data in items
        LatestNews_Model current = list1.get(position);
        // Reads the news field directly; txt_news is the only view the ViewHolder looks up, so it
        // is the one view this adapter fills.
        holder.txt_news.setText(current.news);
    }

   public void updateList(List<LatestNews_Model> list){

        list1 = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Follows the current list, so after updateList the row count changes at once.
        return list1.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder  {
// init the item view's

        public TextView txt_news,txt_service,txt_comm;
        ImageView img_operatoricon;
      Button btn_ticket;




        /**
         * The row layout must contain txt_news, otherwise binding fails on a null view.
         */
        public ViewHolder(View itemView) {
            super(itemView);
// get the reference of item view's

            txt_news = itemView.findViewById(R.id.txt_news);

        }
    }

}
