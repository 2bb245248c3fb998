package com.valrabex.onlineradio.flip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * Shows the adapter's view for one page at a time. A swipe up turns to the next page, a swipe down
 * to the previous one, and each turn is reported to the ViewFlipListener.
 */
public class FlipViewController extends FrameLayout {

    public interface ViewFlipListener {
        void onViewFlipped(View view, int position);
    }

    private Adapter adapter;
    private ViewFlipListener flipListener;
    private int position;
    private float downY;
    /**
     * Minimum finger travel in pixels, scaled for the screen, before a move counts as a swipe.
     */
    private int touchSlop;

    public FlipViewController(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        // A new adapter always opens on its first page, and the listener is not told.
        position = 0;
        showPage();
    }

    public void setOnViewFlipListener(ViewFlipListener flipListener) {
        this.flipListener = flipListener;
    }

    /**
     * Pages are plain views with nothing running between turns, so there is nothing to pause or
     * resume.
     */
    public void onPause() {
    }

    public void onResume() {
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // ACTION_DOWN is never taken, so the page's views still get it. Only a move past touchSlop
        // takes over the gesture.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        }
        // A vertical swipe that starts on a button of the page is taken from it.
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getY() - downY) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // onInterceptTouchEvent has seen the ACTION_DOWN and kept its height.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float distance = event.getY() - downY;
            // Screen y grows downward, so a lift above the press point is negative. For example,
            // down at 500 and up at 380 gives -120: the next page.
            if (distance < -touchSlop) {
                flipTo(position + 1);
            } else if (distance > touchSlop) {
                flipTo(position - 1);
            }
        }
        // Keeping every event makes sure ACTION_UP is delivered here.
        return true;
    }

    private void flipTo(int page) {
        // A turn past the first or last page is ignored, and the listener is not called.
        if (adapter == null || page < 0 || page >= adapter.getCount()) {
            return;
        }
        position = page;
        View view = showPage();
        if (flipListener != null) {
            flipListener.onViewFlipped(view, position);
        }
    }

    private View showPage() {
        // The shown page is offered to the adapter for reuse.
        View old = getChildCount() > 0 ? getChildAt(0) : null;
        if (adapter.getCount() == 0) {
            removeAllViews();
            return null;
        }
        View view = adapter.getView(position, old, this);
        // A reused view is already the only child; otherwise it replaces the old one, so there is
        // never more than one child.
        if (view != old) {
            removeAllViews();
            addView(view);
        }
        return view;
    }
}
