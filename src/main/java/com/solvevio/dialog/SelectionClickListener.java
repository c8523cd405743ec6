/*
 * Click handler for a MainBigSaleDialog row: it reads the clicked view's Integer tag, hands it
 * with the row position to the dialog's listener, then dismisses the dialog.
 */
package com.solvevio.dialog;

import android.view.View;

import java.util.Objects;

public final class SelectionClickListener implements View.OnClickListener {
    // adapter
    public final MainBigSaleDialog.BigSaleAdapter adapter;
    // position
    public final int position;

    @Override
    public final void onClick(View view) {
        // 선택 position
        Objects.requireNonNull(adapter);
        // The tag must be an Integer; a missing tag fails when unboxed.
        int resId = (Integer) view.getTag();
        // 선택 콜백 전달
        adapter.dialog.listener.onSelectedListener(resId, position);
        adapter.dialog.dismiss();
    }

    public SelectionClickListener(MainBigSaleDialog.BigSaleAdapter bigSaleAdapter, int position) {
        adapter = bigSaleAdapter;
        this.position = position;
    }
}
