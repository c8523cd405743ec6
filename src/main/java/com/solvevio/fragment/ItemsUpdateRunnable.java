/*
 * Applies a newly loaded product list to the fragment's main adapter and records it as the
 * fragment's products. It then picks how to notify the adapter: a refresh or the best-new-improved
 * view type redraws everything, and otherwise the items are reported as inserted starting at
 * position 1.
 */
package com.solvevio.fragment;

import com.solvevio.adapter.BaseRowAdapter;

import java.util.ArrayList;
import java.util.List;

class ItemsUpdateRunnable implements Runnable {
    final MainBestFragment fragment;
    final List items;
    final int viewType;
    final boolean refresh;

    ItemsUpdateRunnable(MainBestFragment fragment, List items, int viewType, boolean refresh) {
        this.fragment = fragment;
        this.items = items;
        this.viewType = viewType;
        this.refresh = refresh;
    }

    @Override
    public void run() {
        this.fragment.mainAdapter.setItems(items, fragment.subPosition, viewType);
        fragment.products = new ArrayList<>();
        fragment.products = this.items;
        if (refresh) {
            this.fragment.mainAdapter.notifyDataSetChanged();
        } else {
            if (BaseRowAdapter.PRODUCT_TYPE_BEST_NEW_IMPROVED == viewType) {
                this.fragment.mainAdapter.notifyDataSetChanged();
            } else if (this.items != null) {
                // With 4 items this reports rows 1 to 4 as new, and a null list sends no notice at
                // all.
                this.fragment.mainAdapter.notifyItemRangeInserted(1, this.items.size());
            }
        }
    }
}
