/*
 * Inflates the fixed review header layout as a list row; onBindView is empty because the header
 * shows no item data, so the bound object is ignored.
 */
package com.solvevio.viewholder;

import app.helpers.UiHelper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.solvevio.R;

public class ReviewHeaderViewHolder extends BaseItemViewHolder<Object> {

    private ReviewHeaderViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public static ReviewHeaderViewHolder newInstance(ViewGroup parent) {
        View view = UiHelper.inflateView(parent, R.layout.view_review_useful_header, parent, false);
        return new ReviewHeaderViewHolder(view);
    }

    @Override
    public void onBindView(Object o) {

    }
}
