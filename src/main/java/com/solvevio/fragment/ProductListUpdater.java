/*
 * Replaces an adapter's rows: it removes the progress row, hides loading, sets and notifies the
 * items, and then adds a progress row of type 999 unless the owner's isLast is set.
 */
package com.solvevio.fragment;

import com.solvevio.adapter.BaseRowAdapter;

import java.util.ArrayList;

class ProductListUpdater implements Runnable {
    final ProductListHolder owner;
    final ArrayList items;

    ProductListUpdater(ProductListHolder container, ArrayList items) {
        this.owner = container;
        this.items = items;
    }

    @Override
    public void run() {
        this.owner.adapter.removeProgress();
        this.owner.hideLoading();
        this.owner.adapter.setItems(this.items);
        this.owner.adapter.notifyDataSetChanged();

        if (!this.owner.isLast) {
            this.owner.adapter.addProgress(BaseRowAdapter.Row.create(null, 999));
        }
    }
}
