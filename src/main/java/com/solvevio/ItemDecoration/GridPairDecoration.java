/*
 * Spaces a two-column grid by adapter position: parity picks the column and its half of the middle
 * gap, and rows after the first get the gap above.
 */
package com.solvevio.ItemDecoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;

/**
 * Spaces a two-column grid of pairs: a gap between the two cells of a row and between rows.
 */
public class GridPairDecoration extends RecyclerView.ItemDecoration {

    private static final int SPAN_COUNT = 2;

    private final int gap;

    public GridPairDecoration(Context context) {
        gap = context.getResources().getDimensionPixelSize(R.dimen.margin_size_10);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Each item counts as one cell; an odd gap of 11 gives the left cell 5 and the right 6, so
        // the middle still totals 11.
        if (position % SPAN_COUNT == 0) {
            outRect.right = gap / 2;
        } else {
            outRect.left = gap - gap / 2;
        }
        if (position >= SPAN_COUNT) {
            outRect.top = gap;
        }
    }
}
