/*
 * Search recommendation product row: the base ProductViewHolder does the view setup and data
 * binding. This subclass only records the row type, picks the layout, and on bind stores the item
 * in the inherited product field before calling bindProductData.
 */
package com.solvevio.viewholder;

import app.helpers.UiHelper;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.solvevio.R;
import com.solvevio.data.ProductWithOptionData;

/**
 *  검색 추천 상품 ViewHolder 클래스
 */

public class RecommendProductViewHolder extends ProductViewHolder<ProductWithOptionData> {

    public RecommendProductViewHolder(@NonNull View itemView, Context context, Activity activity, int type) {

        super(itemView);

        // rowType is set before initViews so the base class's setup runs with it already assigned.
        this.rowType = type;
        initViews(true, false, false);

    }

    public static RecommendProductViewHolder newInstance(ViewGroup parent, Context context, Activity activity, int type) {
        View view = UiHelper.inflateView(parent, R.layout.item_search_recommend_product, parent, false);
        return new RecommendProductViewHolder(view, context, activity, type);
    }

    /**
     *
     * 데이터 바인딩 시 호출 된다.
     *
     */
    @Override
    public void onBindView(ProductWithOptionData item) {
        // A null item returns early, leaving a recycled row showing its previous product.
        if(item == null) {
            return;
        }

        // product must be assigned before bindProductData is called, because the binding is done
        // by that call.
        product = item;

        bindProductData();
    }

}
