/*
 * Layout manager whose smooth scrolling stops with the target item centred in the RecyclerView,
 * rather than just brought into view. smoothScrollToPosition hands each request to a
 * CenterSmoothScroller. That scroller takes its direction from this manager and overrides the fit
 * calculation so the two centres line up.
 */
package com.solvevio.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

//리사이클러뷰 항목 가운데 정렬
public class RecyclerCenterView extends LinearLayoutManager{
    public RecyclerCenterView(Context context) {
        super(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // Each call creates a new scroller, and startSmoothScroll replaces any scroll still
        // running.
        RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    public RecyclerCenterView(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public RecyclerCenterView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private class CenterSmoothScroller extends LinearSmoothScroller{

        CenterSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            // Uses the layout manager's direction so the target is reached even when not laid out
            // yet.
            return RecyclerCenterView.this.computeScrollVectorForPosition(targetPosition);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Returns the box centre minus the view centre. With a box of 0..1000 and a view of
            // 100..300, that is 500 - 200 = 300, which shifts the view 300 pixels toward the
            // middle. snapPreference is not used, and integer division can leave the result one
            // pixel off.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }
    }
}
