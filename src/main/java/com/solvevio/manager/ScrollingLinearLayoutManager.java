/*
 * Lays out a RecyclerView linearly and, after asking the superclass to smooth-scroll, measures how
 * far the first attached child's position lies from the target.
 */
package com.solvevio.manager;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ScrollingLinearLayoutManager extends LinearLayoutManager {

    public ScrollingLinearLayoutManager(Context context, int orientation, boolean reverseLayout, int speed) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        super.smoothScrollToPosition(recyclerView,state,position);

        View firstVisibleChild = recyclerView.getChildAt(0);
        if (firstVisibleChild == null) {
            return;
        }
        int itemHeight = firstVisibleChild.getHeight();
        int currentPosition = recyclerView.getChildLayoutPosition(firstVisibleChild);
        // For example, rows 40 pixels high with the first child at position 2 and target 7 give
        // |(2 - 7) * 40| = 200.
        int distanceInPixels = Math.abs((currentPosition - position) * itemHeight);
    }
}
