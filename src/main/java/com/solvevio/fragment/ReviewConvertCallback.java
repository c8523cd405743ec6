package com.solvevio.fragment;

import com.solvevio.listener.ReviewConvertListener;
import com.solvevio.data.ReviewData;
import com.solvevio.data.SearchObject;

import java.util.ArrayList;

class ReviewConvertCallback implements ReviewConvertListener {
    final ProductListHolder fragment;

    ReviewConvertCallback(ProductListHolder productlistholder) {
        fragment = productlistholder;
    }

    @Override
    public void onConvertComplete(ArrayList<ReviewData> arraylist) {
        BaseSearchFragment searchFragment = this.fragment;
        if (searchFragment.searchObject == null) {
            searchFragment.searchObject = new SearchObject();
        }
        this.fragment.searchObject.setEmptyReviewList(arraylist);
        this.fragment.showEmptyReviews(arraylist);
    }
}
