/*
 * Gives every RecyclerView item, including the first, a top offset of topSpacing after the
 * superclass has set its offsets.
 */
package com.solvevio.ItemDecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

    public class TopSpacingItemDecoration extends RecyclerView.ItemDecoration {
        private final int topSpacing;

        public TopSpacingItemDecoration(int topSpacing) {
            this.topSpacing = topSpacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.top = topSpacing;
        }
    }
