/*
 * Backs a list view with category names and marks one row, the current page, with a yellow
 * background. getView reuses recycled rows through a ViewHolder kept in the view tag.
 * setCurrentPage moves the highlight by forcing every visible row to be redrawn.
 */
package com.valrabex.onlineradio.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valrabex.onlineradio.R;
import com.valrabex.onlineradio.item.ItemCategory;

import java.util.List;

public class CategoryAdapter extends ArrayAdapter<ItemCategory> {
    private Activity activity;
    /**
     * Starts at 0, so the first row is highlighted until setCurrentPage is called.
     */
    private int currentPage = 0;
    private int highlightColor;
    private List<ItemCategory> categoryList;
    private ItemCategory category;
    private int row;

    public CategoryAdapter(Activity activity, int resource, List<ItemCategory> objects) {
        super(activity, resource, objects);
        this.activity = activity;
        this.row = resource;
        this.categoryList = objects;
        this.highlightColor = activity.getResources().getColor(R.color.yellow);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = convertView;
        if (view == null) {
            view = ((LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(this.row, null);
            holder = new ViewHolder();
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Skips binding when the list is null or the position is out of range. For example, with
        // size 3 and position 3, the check 4 > 3 holds and the row is returned unfilled.
        if (!(this.categoryList == null || position + 1 > this.categoryList.size())) {
            this.category = this.categoryList.get(position);
            holder.txt = view.findViewById(R.id.txt_allvideos_categty);
            holder.txt.setText(this.category.getCategoryName().toString());
            // Highlight the row of the currently selected page
            view.setBackgroundColor(this.currentPage == position ? this.highlightColor : Color.TRANSPARENT);
        }
        return view;
    }

    /**
     * notifyDataSetChanged rebinds the rows, so the old row loses its colour and the new one gains
     * it.
     */
    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
        notifyDataSetChanged();
    }

    public class ViewHolder {
        public TextView txt;

        public ViewHolder() {
        }
    }
}
