/*
 * Builds banner pages from product data. Each page inflates the product banner layout into the
 * container and binds it through a ProductOptionViewHolder that is linked to the parent row
 * adapter and given the view type passed in.
 */
package com.solvevio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvevio.R;
import com.solvevio.data.ProductWithOptionData;
import com.solvevio.viewholder.BaseItemViewHolder;
import com.solvevio.viewholder.ProductOptionViewHolder;

public class ProductBannerAdapter extends BaseImageAdapter {

    ViewGroup container = null;
    final BaseRowAdapter parentAdapter;
    final int viewType;

    public ProductBannerAdapter(Context context, View container, BaseRowAdapter parentAdapter, int viewType) {
        super(context);
        // The container must be a ViewGroup, or this cast throws ClassCastException at
        // construction.
        this.container = (ViewGroup) container;
        this.parentAdapter = parentAdapter;
        this.viewType = viewType;
    }

    @Override
    protected View createItemView(int position, Object objectData, View.OnClickListener clickListener) {

        ProductWithOptionData data = (ProductWithOptionData) objectData;

        // A null item produces no view instead of an empty page.
        if(data == null) {
            return null;
        }

        View itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.item_gi0005_banner_product, container, false);

        // 152 and true are passed straight to the holder. The parent adapter and the stock
        // notification flag are set before onBindView so that the bind can see them.
        ProductOptionViewHolder holder = new ProductOptionViewHolder(itemView, container, 152, viewType, true);
        ((BaseItemViewHolder) holder).setParentAdapter(parentAdapter);
        holder.isFlagStockNoti = true;
        ((BaseItemViewHolder) holder).onBindView((Object) data);

        return itemView;
    }
}
