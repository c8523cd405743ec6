/*
 * Applies the review search results held in the fragment to its list adapter and chooses how by
 * the ordinal of the fragment's runApiType. If the adapter is not ready, only scrolling changes.
 * Otherwise the progress row and the empty-result row are cleared first.
 */
package com.solvevio.fragment;

import com.solvevio.adapter.BaseRowAdapter;

class ReviewListUpdateRunnable implements Runnable {
  final SearchPlatformReviewListFragment fragment;
  ReviewListUpdateRunnable(SearchPlatformReviewListFragment fragment) {this.fragment = fragment;}

  @Override
  public void run() {
    if (fragment.isAdapterReady()) {
      fragment.adapter.removeProgress();
      fragment.hideLoading();
      fragment.adapter.resetViewData(BaseRowAdapter.ROW_TYPE_SEARCH_REVIEW_NONE);

      // Branches on the enum constant's declaration position, so reordering its constants changes
      // which branch runs.
      switch (fragment.runApiType.ordinal()) {
        // first page
        case 0:
          if (fragment.adapter.getItemCount() == 0) {
            fragment.adapter.resetViewData(BaseRowAdapter.ROW_TYPE_SEARCH_REVIEW_NONE);
            // A total of -1 is passed to the adapter as 0.
            if (fragment.mReviewTotalCount != -1) {
              fragment.adapter.setItems(fragment.mReviewList, fragment.mReviewTotalCount);
            } else {
              fragment.adapter.setItems(fragment.mReviewList, 0);
            }
            fragment.adapter.setSortMenuSpinnerListener(fragment.spinnerListener, fragment.sortSelectListener);
            fragment.adapter.setFilterClickListener(fragment.mFilterClickListener);
          } else {
            // Marks the last page when the total is below the page size, e.g. 7 reviews with a
            // page size of 20.
            if (fragment.mSearchReviewData.getTotal_elements() < fragment.pageSize) {
              fragment.isLast = true;
            } else {
              fragment.isLast = false;
            }

            fragment.adapter.resetViewData(BaseRowAdapter.ROW_TYPE_SEARCH_SORT_MENU_TYPE);
            fragment.adapter.resetViewData(BaseRowAdapter.ROW_TYPE_SEARCH_REVIEW_NONE);
            fragment.adapter.setSortMenuSpinnerListener(fragment.spinnerListener, fragment.sortSelectListener);
            fragment.adapter.setFilterClickListener(fragment.mFilterClickListener);
          }
          fragment.adapter.notifyDataSetChanged();
          break;
        // next page
        case 1:
          fragment.adapter.addReviewItems(fragment.mSearchReviewData.getReviews());
          fragment.adapter.notifyDataSetChanged();
          break;
        // list reloaded
        case 2:
        case 3:
          fragment.adapter.resetViewData(BaseRowAdapter.ROW_TYPE_SEARCH_SORT_MENU_TYPE);
          fragment.adapter.resetViewData(BaseRowAdapter.ROW_TYPE_SEARCH_REVIEW_NONE);
          fragment.adapter.resetViewData(BaseRowAdapter.ROW_TYPE_SEARCH_REVIEW);
          // A reload drops the sort menu, empty and review rows before setting the full list and
          // total.
          fragment.adapter.setReviewItems(fragment.mReviewList, fragment.mReviewTotalCount);
          fragment.adapter.notifyDataSetChanged();
          break;
      }
    }

    // Scrolling is re-enabled whether or not the adapter was ready.
    fragment.layoutManager.setScrollEnabled(true);
  }
}
