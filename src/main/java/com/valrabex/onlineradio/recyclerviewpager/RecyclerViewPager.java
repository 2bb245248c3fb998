/*
 * Sets up a horizontal RecyclerView with a PagerSnapHelper over its own PagerAdapter, which
 * callers fill through addItem. start posts a repeating runnable that scrolls to the page after
 * the first visible one. Detaching from the window removes the runnable.
 */
package com.valrabex.onlineradio.recyclerviewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A horizontal slider that snaps to whole pages. Once started it moves on one page every few
 * seconds, and from the last page back to the first.
 */
public class RecyclerViewPager extends RecyclerView {
    private static final long PAGE_DELAY_MS = 3000;

    private PagerAdapter pagerAdapter = new PagerAdapter();
    private LinearLayoutManager layoutManager;

    private Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            if (pagerAdapter.getItemCount() > 0) {
                // With 3 pages and page 2 first visible, (2 + 1) % 3 gives 0, so the slider goes
                // back to the first page.
                smoothScrollToPosition((layoutManager.findFirstVisibleItemPosition() + 1) % pagerAdapter.getItemCount());
            }
            // Reposted even with no pages, so pages added after start are picked up on a later
            // tick.
            postDelayed(this, PAGE_DELAY_MS);
        }
    };

    public RecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        new PagerSnapHelper().attachToRecyclerView(this);
        setAdapter(pagerAdapter);
    }

    public void addItem(PagerModel page) {
        pagerAdapter.addItem(page);
    }

    public void setOnItemClickListener(PagerAdapter.OnItemClickListener onItemClickListener) {
        pagerAdapter.setOnItemClickListener(onItemClickListener);
    }

    public void start() {
        // Removing first means repeated calls to start never run two chains of ticks at once.
        removeCallbacks(nextPage);
        postDelayed(nextPage, PAGE_DELAY_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }
}
