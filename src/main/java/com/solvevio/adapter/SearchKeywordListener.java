package com.solvevio.adapter;

import com.solvevio.listener.OnStringSelectedListener;

/**
 * Connects keyword selection to the filter of DynamicContentsAdapter2.
 */
public final class SearchKeywordListener implements OnStringSelectedListener {
    public final DynamicContentsAdapter2 target;

    // Applies a non-empty selected keyword as the adapter's filter
    @Override
    public final void onSelected(String keyword) {
        DynamicContentsAdapter2 target = this.target;
        // Null and empty keywords are ignored, so the existing filter stays in effect.
        if (keyword != null && !"".equals(keyword)) {
            target.getFilter().filter(keyword);
        }
    }

    public SearchKeywordListener(DynamicContentsAdapter2 target) {
        this.target = target;
    }
}
