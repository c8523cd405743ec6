/*
 * Tells the category detail grid how many columns each row spans, based on the row's view type in
 * the activity's product list adapter: the load row takes the full span count, the four listed
 * types take two columns, and all others take one.
 */
package com.solvevio.activity;

import androidx.recyclerview.widget.GridLayoutManager;

import com.solvevio.adapter.BaseRowAdapter;

class CategorySpanSizeLookup extends GridLayoutManager.SpanSizeLookup
{
    CategorySpanSizeLookup(CategoryDetailActivity activity) { mActivity = activity; }

    @Override
    public int getSpanSize(int position)
    {
        int size = 1;
        int viewType = mActivity.productListAdapter.getItemViewType(position);
        // view type 300 fills the whole row, the listed others take two columns
        if (viewType == BaseRowAdapter.PRODUCT_TYPE_LOAD)
        {
            size = mActivity.gridLayoutManager.getSpanCount();
        }
        else if (viewType == BaseRowAdapter.ROW_TYPE_CATEGORY_DETAIL_EXHIBITION ||
                viewType == BaseRowAdapter.ROW_TYPE_CATEGORY_DETAIL_SPINNER ||
                viewType == BaseRowAdapter.ROW_TYPE_CATEGORY_DETAIL_EMPTY ||
                viewType == BaseRowAdapter.ROW_TYPE_EMPTY_VIEW)
        {
            // Fixed at two, so these rows fill a whole row only when the span count is two.
            size = 2;
        }
        return size;
    }

    final CategoryDetailActivity mActivity;
}
