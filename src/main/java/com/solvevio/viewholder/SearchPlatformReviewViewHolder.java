/*
 * Binds one review row in the integrated search detail list. newInstance inflates the layout, and
 * the constructor sets the context and calls initProductItemView once. onBindView stores each
 * non-null item in the inherited field and then calls bindReviewData, which draws from that field.
 */
package com.solvevio.viewholder;

import app.helpers.UiHelper;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.solvevio.R;
import com.solvevio.data.SearchReviewDetailData;

/**
 * 통합검색 > 상세 페이지 리뷰 reyclerview 를 담당하는 viewholder
 */
public class SearchPlatformReviewViewHolder extends BaseSearchReviewViewHolder<SearchReviewDetailData> {

    /**
     * context is assigned before initProductItemView runs, so the field is already filled when
     * that call reads it.
     */
    public SearchPlatformReviewViewHolder(@NonNull View itemView, Context context, Activity activity) {
        super(itemView);
        this.context = context;

        initProductItemView();
    }


    //공통 review item reyclerview holder.
    public static SearchPlatformReviewViewHolder newInstance(ViewGroup parent, Context context, Activity activity) {
        // Inflated without attaching to the parent, because RecyclerView adds the view itself.
        View view = UiHelper.inflateView(parent, R.layout.view_holder_search_platform_review_list, parent, false);
        return new SearchPlatformReviewViewHolder(view, context, activity);
    }

    @Override
    public void onBindView(SearchReviewDetailData searchReviewDetailData) {

        // A null item returns early, so the review from the previous binding stays on screen. The
        // field must be set before bindReviewData, which works from it.
        if (searchReviewDetailData == null){
            return;
        }

        this.mSearchReviewDetailData = searchReviewDetailData;

        bindReviewData();
    }
}
