package com.solvevio.adapter;

import com.solvevio.listener.OnStringSelectedListener;

/**
 * Connects keyword selection to the filter of BeautyContentsAdapter.
 */
public final class SearchKeywordListener implements OnStringSelectedListener {
    public final BeautyContentsAdapter target;

    // Applies a non-empty selected keyword as the adapter's filter
    @Override
    public final void onSelected(String keyword) {
        // Null and empty keywords are ignored, so the existing filter stays in effect.
        if (keyword != null && !"".equals(keyword)) {
            target.getFilter().filter(keyword);
        }
    }

    public SearchKeywordListener(BeautyContentsAdapter target) {
        this.target = target;
    }
}
