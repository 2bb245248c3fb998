/*
 * Lists OnlineRadios entries in a RecyclerView, with one items_radiolist row per radio showing its
 * name and an image loaded through Glide.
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
import com.valrabex.onlineradio.models.OnlineRadios;

import java.util.List;

public class OnlineRadioAdapter extends RecyclerView.Adapter<OnlineRadioAdapter.MyViewHolder> {
    private List<OnlineRadios> radioList;
    private Context mContext;

    public OnlineRadioAdapter(Context mContext, List<OnlineRadios> radioList) {
        this.mContext = mContext;
        this.radioList = radioList;
    }

    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.items_radiolist, parent, false));
    }

    /**
     * Binding lives in this payload overload. The call to super forwards to the empty two-argument
     * method, then the name and image of the radio at this position are set. The context given to
     * the constructor is the one Glide uses to load the image.
     */
    public void onBindViewHolder(MyViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        OnlineRadios onlineRadios = this.radioList.get(position);
        holder.title.setText(onlineRadios.get_radioname());
        Glide.with(this.mContext).load(onlineRadios.get_radioimage()).into(holder.thumbnail);
    }

    public void onBindViewHolder(MyViewHolder holder, int position) {
    }

    public int getItemCount() {
        return this.radioList.size();
    }

    /**
     * Looks up the title and thumbnail views once, when the row is created, so each bind only sets
     * their content.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView thumbnail;

        public MyViewHolder(View view) {
            super(view);
            this.title = view.findViewById(R.id.tv_top_category_app_name);
            this.thumbnail = view.findViewById(R.id.top_category_app_image);
        }
    }
}
