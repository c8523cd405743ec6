package com.solvevio.fragment;

import com.solvevio.adapter.HomeCardAdapter;

import java.util.ArrayList;

/**
 * Applies a new item list to the holder adapter on the main thread: removes the loading row, sets
 * the items, and appends a loading row again only while isLast is false.
 */
class ProductListUpdater implements Runnable {
    final ProductListHolder owner;
    final ArrayList items;

    ProductListUpdater(ProductListHolder container, ArrayList files) {
        this.owner = container;
        this.items = files;
    }

    @Override
    public void run() {
        this.owner.productAdapter.removeProgress();
        this.owner.prepareList();
        this.owner.productAdapter.setItems(this.items);
        this.owner.productAdapter.notifyDataSetChanged();

        if (!this.owner.isLast) {
            this.owner.productAdapter.addProgress(HomeCardAdapter.CardItem.create(null, 999));
        }
    }
}
