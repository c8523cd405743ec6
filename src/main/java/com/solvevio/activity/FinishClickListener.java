/*
 * Closes the ProductListActivity it was built with on any click, whichever view was clicked.
 */
package com.solvevio.activity;

import android.view.View;

public final class FinishClickListener implements View.OnClickListener {
    public final ProductListActivity activity;

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }

    public FinishClickListener(ProductListActivity productListActivity) {
        this.activity = productListActivity;
    }
}
