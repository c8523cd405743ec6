package com.solvevio.activity;

import android.view.View;

public final class ProductLongClickListener implements View.OnLongClickListener {
    public static final ProductLongClickListener INSTANCE = new ProductLongClickListener();

    @Override
    public final boolean onLongClick(View view) {
        // The long press is always consumed, so no normal click follows it.
        String str = ProductDetailActivity.BUNDLE_DATA_PRODUCT_CD;
        return true;
    }

    private ProductLongClickListener() {
    }
}
