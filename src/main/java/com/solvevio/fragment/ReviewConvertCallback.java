/*
 * Receives the converted review list, creates a search object on the holder if none exists, stores
 * the list there as the empty-review list, then has the holder show it.
 */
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
        if (this.fragment.searchObject == null) {
            this.fragment.searchObject = new SearchObject();
        }
        this.fragment.searchObject.setEmptyReviewList(arraylist);
        this.fragment.showEmptyReviews(arraylist);
    }
}
