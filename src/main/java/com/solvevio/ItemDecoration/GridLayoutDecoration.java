/*
 * Extends the platform divider with optional side margins: the divider's offsets come first, then,
 * once a space is set, left and right margins are added, split across the columns in a grid or
 * given in full on both sides otherwise.
 */
package com.solvevio.ItemDecoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;

/**
 * The list divider for search result lists and grids. After makeHoriozontalSpace the items also
 * get side margins: in a grid the columns share them evenly, edges included.
 */
public class GridLayoutDecoration extends DividerItemDecoration {

    /**
     * Zero keeps the plain divider behaviour.
     */
    private int horizontalSpace = 0;

    public GridLayoutDecoration(Context context, int orientation) {
        super(context, orientation);
    }

    public void makeHoriozontalSpace(Context context) {
        horizontalSpace = context.getResources().getDimensionPixelSize(R.dimen.margin_size_10);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (horizontalSpace == 0) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int position = parent.getChildAdapterPosition(view);
        if (layoutManager instanceof GridLayoutManager && position != RecyclerView.NO_POSITION) {
            int spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
            int column = ((GridLayoutManager) layoutManager).getSpanSizeLookup().getSpanIndex(position, spanCount);
            // The outer edges get the full space and neighbouring columns share it: space 10 with
            // 3 columns gives left/right 10/3, 7/6 and 4/10, so each gap between columns still
            // adds up to 10 despite integer division.
            outRect.left = horizontalSpace - column * horizontalSpace / spanCount;
            outRect.right = (column + 1) * horizontalSpace / spanCount;
        } else {
            // Lists other than grids get the full space on both sides.
            outRect.left = horizontalSpace;
            outRect.right = horizontalSpace;
        }
    }
}
