/*
 * Binds one product row in search results. The constructor sets the context, marks the row as the
 * search-result product type and registers the parent with the base class, all before
 * initProductItemView. onBindView records the position, stores non-null product data and calls
 * bindProductData to fill the row.
 */
package com.solvevio.viewholder;

import app.helpers.UiHelper;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.solvevio.R;
import com.solvevio.adapter.BaseRowAdapter;
import com.solvevio.data.SearchProductContentData;

/**
 * 핸들러 개요 : 검색 상품
 * 뷰타입 : 304
 */
public class SearchProductItemViewHolder extends SearchProductViewHolder<SearchProductContentData> {

    /**
     * The parent group is passed on, along with the inflated view.
     */
    public static SearchProductItemViewHolder newInstance(@NonNull ViewGroup parent,
                                                       Context context,
                                                       Activity activity) {
        final View view = UiHelper.inflateView(parent, R.layout.view_holder_search_product, parent, false);
        return new SearchProductItemViewHolder(parent, view, context, activity);
    }

    public SearchProductItemViewHolder(@NonNull ViewGroup parent,
                                    @NonNull View view,
                                    Context context,
                                    Activity activity) {
        super(view);
        // Context, view type and parent are all assigned before initProductItemView runs.
        this.context = context;
        // Set once here rather than on each bind, so every item this holder shows uses the
        // search-result product type.
        this.rowType = BaseRowAdapter.PRODUCT_TYPE_SEARCH_RESULT;
        setRecyclerAdapter(parent);
        initProductItemView();
    }

    @Override
    public void onBindView(SearchProductContentData mData) {
        // The position is read at bind time. Null data leaves the previous product in place.
        position = getAdapterPosition();

        if (mData != null) {
            // Stored before bindProductData, which reads the product from this field.
            this.mProductWithOptionData = mData;

            bindProductData();
        }
    }
}
