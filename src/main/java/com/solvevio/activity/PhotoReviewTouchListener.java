package com.solvevio.activity;

import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A touch while the photo grid is still flinging stops the fling, so the tap lands on a stationary
 * photo. The event is never intercepted, so the photos and normal scrolling still get every touch.
 */
public final class PhotoReviewTouchListener extends RecyclerView.SimpleOnItemTouchListener {
    public final PhotoReviewListActivity activity;

    @Override
    public final boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent event) {
        // Only the first touch of a gesture counts, and only while the grid is settling from a
        // fling; a drag or an idle grid is left alone.
        if (event.getAction() == MotionEvent.ACTION_DOWN
                && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
            recyclerView.stopScroll();
        }
        return false;
    }

    public PhotoReviewTouchListener(PhotoReviewListActivity photoReviewListActivity) {
        this.activity = photoReviewListActivity;
    }
}
