/*
 * Binds a product-with-option item in the big-sale item layout through the shared product binding
 * of its base class. The stock notification, cart icon and stock quantity flags are set before
 * initViews in the constructor and set again before each bindProductData, so both steps see them
 * turned on.
 */
package com.solvevio.viewholder;

import android.view.View;
import android.view.ViewGroup;

import app.helpers.UiHelper;

import com.solvevio.R;
import com.solvevio.data.ProductWithOptionData;

public class ProductItemViewHolder extends ProductViewHolder<ProductWithOptionData> {


    private ProductItemViewHolder(View itemView, ViewGroup parent, int viewType) {
        super(itemView);
        // The adapter's view type is kept as the row type before any view setup.
        this.rowType = viewType;
        setRecyclerAdapter(parent);

        isFlagStockNoti = true;
        showCartIcon = true;
        showStockQty = true;
        initViews(false, false, false);
    }

    public static ProductItemViewHolder newInstance(ViewGroup parent, int viewType) {
        View v = UiHelper.inflateView(parent, R.layout.item_product_type_big_sale, parent, false);
        return new ProductItemViewHolder(v, parent, viewType);
    }

    @Override
    public void onBindView(ProductWithOptionData data) {
        this.product = data;
        this.position = getAdapterPosition();

        isFlagStockNoti = true;
        showCartIcon = true;
        showStockQty = true;

        bindProductData();
    }

}
