/*
 * A LinearLayoutManager whose canScrollHorizontally always returns false, so the RecyclerView
 * using it takes no horizontal scroll. It also keeps a reference to its owning view holder.
 */
package com.solvevio.viewholder;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * 가로 스크롤을 막은 LinearLayoutManager.
 */
class NonScrollingLinearLayoutManager extends LinearLayoutManager {
    final RowTypeGI0005_ProductViewHolder_V2 owner;

    NonScrollingLinearLayoutManager(RowTypeGI0005_ProductViewHolder_V2 owner, Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.owner = owner;
    }

    @Override
    public boolean canScrollHorizontally() {
        // Returns false whatever orientation was passed.
        return false;
    }
}
