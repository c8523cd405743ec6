/*
 * Shows products as type-4 rows, each rendered by a ProductOptionViewHolder whose product type
 * depends on visibleFlag, which is fixed at construction. Each holder receives the adapter's gaTag
 * when it attaches to the window.
 */
package com.solvevio.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.solvevio.data.ProductWithOptionData;
import com.solvevio.viewholder.BaseItemViewHolder;
import com.solvevio.viewholder.EmptyViewHolder;
import com.solvevio.viewholder.ProductOptionViewHolder;

import java.util.ArrayList;
import java.util.List;

import app.helpers.UiHelper;
/**
 * Like CurationProductOptionAdapter, but the visible case uses holder code 110110 and holders are never
 * marked as recommended gifts.
 */
public class ProductOptionGiftAdapter extends BaseRowAdapter {
    private List<ProductWithOptionData> products = null;
    boolean visibleFlag;

    public ProductOptionGiftAdapter(Context context, boolean visibleFlag) {
        this.context = context;
        this.visibleFlag = visibleFlag;
    }

    @Override
    public void resetData() {
        items = UiHelper.clearAndNewList(items);
    }

    public void setItems(List<ProductWithOptionData> listItems) {
        // listItems must not be null, since its size() is read directly; it replaces the kept
        // products list and all rows.
        products = listItems;

        List<Row> rows = new ArrayList<>();
        for (int i = 0; products.size() > i; i++) {
            // Type 4 matches the only non-empty case in onCreateViewHolder; any other type would
            // produce an EmptyViewHolder.
            rows.add(Row.create(products.get(i), 4));
        }
        setRows(rows);
    }

    @Override
    public BaseItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 4:
                // visibleFlag picks PRODUCT_TYPE_HOME_THEME over PRODUCT_TYPE_02_NO_REVIEW and is
                // also passed as the first setVisibleFlag argument.
                if(visibleFlag) {
                    return ProductOptionViewHolder.newInstance(parent, PRODUCT_TYPE_HOME_THEME, viewType, false, visibleFlag).setVisibleFlag(visibleFlag, true, false);
                }else
                    return ProductOptionViewHolder.newInstance(parent, PRODUCT_TYPE_02_NO_REVIEW, viewType, false, visibleFlag).setVisibleFlag(visibleFlag, true, false);


            default:
                return EmptyViewHolder.newInstance(parent);
        }
    }

    @Override
    public void onViewAttachedToWindow(BaseItemViewHolder holder) {
        // A null or empty tag leaves the holder unchanged; the tag is set before the base attach
        // handling runs.
        if(!TextUtils.isEmpty(gaTag)) {
            holder.setGAMessage(gaTag);
        }
        super.onViewAttachedToWindow(holder);
    }
}
