/*
 * Turns a product list into view type 4 rows held by BaseRowAdapter and builds a
 * ProductOptionViewHolder for each. The visibleFlag fixed at construction decides the holder
 * variant for the adapter's whole life. The base class's analytics tag is pushed into holders as
 * they attach to the window.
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
 * Adapter that shows every product as a view type 4 row; visibleFlag chooses which holder layout
 * code those rows are built with.
 */
public class CurationProductOptionAdapter extends BaseRowAdapter {
    /**
     * Last list given to setItems, kept by reference; each row wraps one of its elements.
     */
    private List<ProductWithOptionData> products = null;
    /**
     * Set once in the constructor. It picks the holder variant and is also passed through as the
     * visible flag to every holder.
     */
    boolean visibleFlag;

    public CurationProductOptionAdapter(Context context, boolean visibleFlag) {
        this.context = context;
        this.visibleFlag = visibleFlag;
    }

    @Override
    public void resetData() {
        // Replaces items with the list from UiHelper.clearAndNewList. The products field keeps the
        // old list, and no notify call is made here.
        items = UiHelper.clearAndNewList(items);
    }

    /**
     * The list is kept as given, not copied. A null list throws here, because size() is called
     * without a check.
     */
    public void setItems(List<ProductWithOptionData> listItems) {
        products = listItems;

        List<Row> rows = new ArrayList<>();
        // Null elements are wrapped like any other, so three products always give three rows.
        for (int i = 0; products.size() > i; i++) {
            rows.add(Row.create(products.get(i), 4));
        }
        // All earlier rows are replaced, not appended.
        setRows(rows);
    }

    @Override
    public BaseItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 4:
                if(visibleFlag) {
                    // With visibleFlag set, holders use code 110. Otherwise they use code 1101 and
                    // are marked as recommended gifts.
                    return ProductOptionViewHolder.newInstance(parent, PRODUCT_TYPE_02, viewType, false, visibleFlag).setVisibleFlag(visibleFlag, true, false);
                }else{
                    return ProductOptionViewHolder.newInstance(parent, PRODUCT_TYPE_02_NO_REVIEW, viewType, false, visibleFlag).setIsRecomGift(true).setVisibleFlag(visibleFlag, true, false);
                }

            // Any type other than 4 gets an empty holder.
            default:
                return EmptyViewHolder.newInstance(parent);
        }
    }

    @Override
    public void onViewAttachedToWindow(BaseItemViewHolder holder) {
        // The GA tag is passed on only when it is non-empty, and always before the base attach
        // runs.
        if(!TextUtils.isEmpty(gaTag)) {
            holder.setGAMessage(gaTag);
        }
        super.onViewAttachedToWindow(holder);
    }
}
