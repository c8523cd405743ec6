/*
 * View holder for the "more" row of a big-sale list. newInstance inflates its layout, and the
 * constructor wires the more button to the adapter's FilterEventListener. onBindView does nothing
 * because the row carries no data of its own.
 */
package com.solvevio.viewholder;

import app.helpers.UiHelper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.solvevio.R;
import com.solvevio.adapter.MainBigSaleAdapter;
import com.solvevio.listener.SingleClickListener;

public class BigSaleMoreViewHolder extends BaseItemViewHolder<Object> {
    public BigSaleMoreViewHolder(
            @NonNull View itemView, @NonNull MainBigSaleAdapter.FilterEventListener listener) {
        super(itemView);
        itemView.findViewById(R.id.tv_more).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // While isApiCall reports true, the tap is dropped rather than queued, so onMore
                // runs only when no call is in flight.
                if (!listener.isApiCall()) {
                    listener.onMore();
                }
            }
        });
    }

    public static BigSaleMoreViewHolder newInstance(
            @NonNull ViewGroup parent,
            @NonNull MainBigSaleAdapter.FilterEventListener listener) {
        View view = UiHelper.inflateView(parent, R.layout.view_mileage_prd_more, parent, false);
        return new BigSaleMoreViewHolder(view, listener);
    }

    @Override
    public void onBindView(Object item) {
    }
}
