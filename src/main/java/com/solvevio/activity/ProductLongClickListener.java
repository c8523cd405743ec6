/*
 * Shared long-click listener that returns true, so every long click is consumed and nothing else
 * handles it.
 */
package com.solvevio.activity;

import android.view.View;

public final class ProductLongClickListener implements View.OnLongClickListener {
    public static final ProductLongClickListener INSTANCE = new ProductLongClickListener();

    @Override
    public final boolean onLongClick(View view) {
        return true;
    }

    private ProductLongClickListener() {
    }
}
