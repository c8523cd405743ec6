/*
 * Adds one fixed pixel gap under each item, whatever the layout, and leaves the other sides at
 * zero.
 */
package com.solvevio.ItemDecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gives every cell of a grid the same gap below it.
 */
public class GridBottomDecoration extends RecyclerView.ItemDecoration {

    private final int bottomSpacing;

    public GridBottomDecoration(int bottomSpacing) {
        this.bottomSpacing = bottomSpacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Set for every position, the last included, so the list also ends with this gap.
        outRect.bottom = bottomSpacing;
    }
}
