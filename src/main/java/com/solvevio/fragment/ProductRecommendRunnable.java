/*
 * Gives the recommended items to the fragment's empty-result adapter, redraws it and hides the
 * loading indicator.
 */
package com.solvevio.fragment;

import java.util.ArrayList;

class ProductRecommendRunnable implements Runnable {
  final SearchPlatformProductFragment fragment;
  final ArrayList recommendItems;
  ProductRecommendRunnable(SearchPlatformProductFragment fragment, ArrayList recommendItems) {this.fragment = fragment; this.recommendItems = recommendItems;}

  @Override
  public void run() {
    fragment.emptyAdapter.setRecommendItems(recommendItems);
    fragment.emptyAdapter.notifyDataSetChanged();
    fragment.hideLoading();
  }
}
