/*
 * Holder for review rows with nothing to show: it inflates empty_layout, and binding does nothing,
 * so any ReviewData passed in, null included, leaves the view unchanged.
 */
package com.solvevio.viewholder;

import app.helpers.UiHelper;
import android.view.View;
import android.view.ViewGroup;

import com.solvevio.R;
import com.solvevio.data.ReviewData;

public class EmptyReviewViewHolder extends BaseReviewViewHolder<ReviewData> {


    private EmptyReviewViewHolder(View view) {
        super(view);
    }

    public static EmptyReviewViewHolder newInstance(ViewGroup parent) {
        View view = UiHelper.inflateView(parent, R.layout.empty_layout, parent, false);
        return new EmptyReviewViewHolder(view);
    }

    @Override
    public void onBindView(ReviewData data) {

    }
}
