package com.solvevio.fragment;

class ReviewListRefreshTask implements Runnable {
    final SearchPlatformReviewListFragment fragment;

    ReviewListRefreshTask(SearchPlatformReviewListFragment reviewListFragment) {
        fragment = reviewListFragment;
    }

    @Override
    public void run() {
        // Does nothing until the adapter is ready. Otherwise it clears the progress row, hides
        // loading, resets view data 82 and 83, fills empty items and redraws everything.
        if (fragment.isAdapterReady()) {
            fragment.adapter.removeProgress();
            fragment.hideLoading();
            fragment.adapter.resetViewData(82);
            fragment.adapter.resetViewData(83);
            fragment.adapter.setReviewEmptyItems();
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
