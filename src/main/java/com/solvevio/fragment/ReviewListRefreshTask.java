/*
 * Returns a review search list to its empty state. If the fragment's adapter is ready, it removes
 * the progress row, hides loading, clears the sort menu and review rows, adds the empty-review
 * items and redraws the whole list. Otherwise it does nothing.
 */
package com.solvevio.fragment;

import com.solvevio.adapter.BaseRowAdapter;

class ReviewListRefreshTask implements Runnable {
    final SearchPlatformReviewListFragment fragment;

    ReviewListRefreshTask(SearchPlatformReviewListFragment reviewListFragment) {
        fragment = reviewListFragment;
    }

    @Override
    public void run() {
        if (fragment.isAdapterReady()) {
            fragment.adapter.removeProgress();
            fragment.hideLoading();
            fragment.adapter.resetViewData(BaseRowAdapter.ROW_TYPE_SEARCH_SORT_MENU_TYPE);
            fragment.adapter.resetViewData(BaseRowAdapter.ROW_TYPE_SEARCH_REVIEW);
            fragment.adapter.setReviewEmptyItems();
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
