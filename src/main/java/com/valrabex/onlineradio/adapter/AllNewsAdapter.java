/*
 * Shows a list of AllNews items in a RecyclerView, inflating one allnews_items row per item and
 * filling its title text and image, which is loaded through Glide. Binding is done only in the
 * payload overload of onBindViewHolder. The item count comes straight from the list given to the
 * constructor, which must be non-null.
 */
package com.valrabex.onlineradio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valrabex.onlineradio.R;
import com.valrabex.onlineradio.models.AllNews;

import java.util.List;

public class AllNewsAdapter extends RecyclerView.Adapter<AllNewsAdapter.MyViewHolder> {
    private Context mContext;
    private List<AllNews> allnewsList;

    public AllNewsAdapter(Context mContext, List<AllNews> allnewsList) {
        this.mContext = mContext;
        this.allnewsList = allnewsList;
    }

    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.allnews_items, parent, false));
    }

    /**
     * RecyclerView calls this overload on each bind. The call to super forwards to the empty
     * two-argument version, so the title and image are set here afterwards.
     */
    public void onBindViewHolder(MyViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        AllNews allnews = this.allnewsList.get(position);
        holder.txtTitle.setText(allnews.getTitle());
        Glide.with(this.mContext).load(allnews.getImage()).into(holder.imgIcon);
    }

    public void onBindViewHolder(MyViewHolder holder, int position) {
    }

    /**
     * The adapter keeps a reference to the caller's list rather than a copy, so this returns that
     * list's current size.
     */
    public int getItemCount() {
        return this.allnewsList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgIcon;
        public TextView txtTitle;
        public TextView txtdate;

        public MyViewHolder(View view) {
            super(view);
            this.txtTitle = view.findViewById(R.id.tv_home_news_title);
            this.imgIcon = view.findViewById(R.id.imageView_home_latest);
            this.txtdate = view.findViewById(R.id.tv_home_news_date);
        }
    }
}
