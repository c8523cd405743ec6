/*
 * Lists products as BaseRowAdapter rows that all carry one viewType chosen by the caller, and
 * builds each row as a ProductOptionViewHolder configured from the adapter's display flags. The
 * constructors set the flags or a parent adapter, and setItems turns a product list into rows.
 * Holders read the flags and parentViewType at creation time. While a holder is attached it
 * carries the analytics tag, which is cleared again on detach.
 */
package com.solvevio.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.solvevio.data.ProductWithOptionData;
import com.solvevio.viewholder.BaseItemViewHolder;
import com.solvevio.viewholder.ProductOptionViewHolder;
import com.solvevio.viewholder.ProductViewHolder;

import app.helpers.UiHelper;
import java.util.ArrayList;
import java.util.List;

/**
 * Product rows all share one view type; the flags only shape how each product holder is drawn.
 */
public class ProductOptionListAdapter extends BaseRowAdapter {
    private boolean showTitle = false;
    private boolean showImage = true;
    private boolean showOption = true;
    private boolean showReview = false;
    private boolean recomGift = false;
    /**
     * Stays -1 until setParentViewType is called and is passed to every new holder.
     */
    private int parentViewType = -1;
    private int viewType;

    /**
     * Set only by the three-argument constructor, otherwise null. Every holder receives it through
     * setParentAdapter.
     */
    private BaseRowAdapter parentAdapter;

    /**
     * Sets every display flag except the gift flag, which stays false. parentAdapter stays null.
     */
    public ProductOptionListAdapter(Context context, int viewType, boolean titleVisible, boolean imageVisible,
                               boolean optionVisible, boolean isActiveForReviewList) {
        this.context = context;
        this.viewType = viewType;
        this.showTitle = titleVisible;
        this.showImage = imageVisible;
        this.showOption = optionVisible;
        this.showReview = isActiveForReviewList;
    }

    /**
     * This constructor leaves every display flag at its default: image and option shown, title,
     * review and gift hidden.
     */
    public ProductOptionListAdapter(@NonNull Context context, int viewType, BaseRowAdapter baseRowAdapter) {
        this.context = context;
        this.viewType = viewType;
        this.parentAdapter = baseRowAdapter;
    }

    /**
     * Same as the six-argument form, plus the gift flag.
     */
    public ProductOptionListAdapter(Context context, int viewType, boolean titleVisible, boolean imageVisible,
                               boolean optionVisible, boolean isActiveForReviewList, boolean isRecomGift) {
        this.context = context;
        this.viewType = viewType;
        this.showTitle = titleVisible;
        this.showImage = imageVisible;
        this.showOption = optionVisible;
        this.showReview = isActiveForReviewList;
        this.recomGift = isRecomGift;
    }

    @Override
    public int getItemViewType(int position) {
        // Defers to the base class unchanged, so a row's type is whatever viewType it was created
        // with.
        return super.getItemViewType(position);
    }

    @Override
    public void resetData() {
        // Swaps in the list from UiHelper.clearAndNewList. No notify call is made here.
        items = UiHelper.clearAndNewList(items);
    }

    /**
     * Rows are created with the viewType current at call time; calling setViewType afterwards
     * affects only later setItems calls.
     */
    public void setItems(List<ProductWithOptionData> datas) {
        // A null list keeps the current rows.
        if (datas == null) return;

        ArrayList<BaseRowAdapter.Row> list = new ArrayList<>();

        for (int i = 0; i < datas.size(); i++) {
            // Null entries still get a row each, so positions match the input list.
            list.add(BaseRowAdapter.Row.create(datas.get(i), viewType));
        }

        // All earlier rows are replaced, so 5 products give exactly 5 rows.
        setRows(list);
    }

    /**
     * Affects only holders created after this call.
     */
    public void setParentViewType(int parentViewType) {
        this.parentViewType = parentViewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public ProductViewHolder<ProductWithOptionData> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every holder gets the same flags, so flag changes reach only holders created afterwards.
        return ProductOptionViewHolder.newInstance(parent, viewType, parentViewType, showReview, showTitle)
                .setIsRecomGift(recomGift)
                .setVisibleFlag(showTitle, showImage, showOption)
                .setParentAdapter(parentAdapter);
    }

    @Override
    public void onViewAttachedToWindow(BaseItemViewHolder itemViewHolder) {
        // The analytics tag is set only on attach and cleared on detach, so only visible holders
        // carry it.
        if (!TextUtils.isEmpty(gaTag)) {
            itemViewHolder.setGAMessage(gaTag);
        }
        super.onViewAttachedToWindow(itemViewHolder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseItemViewHolder holder) {
        // Clears the tag before the base detach runs, so a holder taken off screen no longer
        // carries it.
        holder.setGAMessage("");
        super.onViewDetachedFromWindow(holder);
    }
}
