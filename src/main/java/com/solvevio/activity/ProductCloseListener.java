/*
 * Click listener that closes the product detail screen by finishing the activity it was built
 * with.
 */
package com.solvevio.activity;

import android.view.View;

public final class ProductCloseListener implements View.OnClickListener {
    public final ProductDetailActivity activity;

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }

    public ProductCloseListener(ProductDetailActivity productDetailActivity) {
        this.activity = productDetailActivity;
    }
}
