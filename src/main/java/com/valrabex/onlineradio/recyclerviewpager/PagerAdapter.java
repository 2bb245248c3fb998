/*
 * Keeps the list of slider pages and binds each one to an inflated pager_item view, setting the
 * title and loading the image address through Glide. Pages only ever grow, through addItem. A
 * click on a page goes through its holder to the OnItemClickListener, if one is set, with the
 * page's current adapter position.
 */
package com.valrabex.onlineradio.recyclerviewpager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valrabex.onlineradio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a RecyclerViewPager: each shows its image with Glide and its title.
 */
public class PagerAdapter extends RecyclerView.Adapter<PagerAdapter.PageHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private List<PagerModel> pages = new ArrayList<PagerModel>();
    private OnItemClickListener onItemClickListener;

    void addItem(PagerModel page) {
        pages.add(page);
        // Reporting only the appended index adds one page without rebinding the others; a third
        // page, for example, is reported as position 2.
        notifyItemInserted(pages.size() - 1);
    }

    void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public PageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.pager_item, parent, false));
    }

    @Override
    public void onBindViewHolder(PageHolder holder, int position) {
        PagerModel page = pages.get(position);
        holder.title.setText(page.title);
        Glide.with(holder.image.getContext()).load(page.image).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return pages.size();
    }

    class PageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView image;
        TextView title;

        PageHolder(View view) {
            super(view);
            image = view.findViewById(R.id.pager_image);
            title = view.findViewById(R.id.pager_title);
            // The holder listens on its own view, so a recycled view keeps one listener and
            // getAdapterPosition finds the page at click time, not at bind time.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(getAdapterPosition());
            }
        }
    }
}
