package com.solvevio.dialog;

import android.view.View;

import java.util.Objects;

/**
 * Click handler for one BigSale item; the view's tag must hold an Integer, or the unboxing below
 * throws.
 */
public final class SelectionClickListener implements View.OnClickListener {
    // adapter
    public final MainBigSaleDialog.BigSaleAdapter adapter;
    // position
    public final int position;

    @Override
    public final void onClick(View view) {
        // 선택 position
        MainBigSaleDialog.BigSaleAdapter bigSaleAdapter = adapter;
        int selectedPosition = position;

        Objects.requireNonNull(bigSaleAdapter);
        int resId = (Integer) view.getTag();
        // 선택 콜백 전달
        bigSaleAdapter.dialog.listener.onSelectedListener(resId, selectedPosition);
        bigSaleAdapter.dialog.dismiss();
    }

    public SelectionClickListener(MainBigSaleDialog.BigSaleAdapter bigSaleAdapter, int position) {
        adapter = bigSaleAdapter;
        this.position = position;
    }
}
