/*
 * Binds a list of filter-category entries into one custom scroll view that fills a recycler row.
 * The static factory inflates the row layout and hands the adapter's filter listener to the
 * private constructor, which looks up the scroll view and attaches the listener to it once. After
 * that, each bind only passes the new list to the same view, so the listener stays in place across
 * rebinds.
 */
package com.solvevio.viewholder;

import app.helpers.UiHelper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.solvevio.R;
import com.solvevio.adapter.MainBigSaleAdapter;
import com.solvevio.data.AcquireFilterCategoryData;
import com.solvevio.view.CustomAcquireScrollView;

import java.util.ArrayList;

public class AcquireFilterCategoryViewHolder extends BaseItemViewHolder<ArrayList<AcquireFilterCategoryData>> {

    private CustomAcquireScrollView filterCategoryView;

    private AcquireFilterCategoryViewHolder(@NonNull View itemView, MainBigSaleAdapter.FilterEventListener filterEventListener) {
        super(itemView);
        filterCategoryView = itemView.findViewById(R.id.v_filter_ctg);
        filterCategoryView.setListener(filterEventListener);
    }

    public static AcquireFilterCategoryViewHolder newInstance(@NonNull ViewGroup parent, MainBigSaleAdapter.FilterEventListener filterEventListener) {
        View view = UiHelper.inflateView(parent, R.layout.view_acquire_filter_category, parent, false);
        return new AcquireFilterCategoryViewHolder(view, filterEventListener);
    }

    @Override
    public void onBindView(ArrayList<AcquireFilterCategoryData> filterCtgData) {
        if (filterCategoryView != null) {
            // The list goes to the view as received, including a null list. Checking it, if
            // needed, is left to setViewFilterCtg.
            filterCategoryView.setViewFilterCtg(filterCtgData);
        }
    }
}
