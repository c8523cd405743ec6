/*
 * Shows one description text for an N-plus-N promotion option; it extends RecyclerView.ViewHolder
 * directly, so its text is set only through onBindData.
 */
package com.solvevio.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.helpers.UiHelper;

import com.solvevio.R;

/**
 * N-plus-N 행사상품 설명 뷰
 */

public class StringItemViewHolder extends RecyclerView.ViewHolder {

    private TextView descriptionView;

    private StringItemViewHolder(View v) {
        super(v);
        descriptionView = v.findViewById(R.id.tv_description_text);
    }

    public static StringItemViewHolder newInstance(ViewGroup parent) {
        View v = UiHelper.inflateView(parent, R.layout.view_holder_explain_n_plus_n_option, parent, false);
        return new StringItemViewHolder(v);
    }

    public void onBindData(String string) {
        // The given string replaces the text as is, with no null or empty check here.
        descriptionView.setText(string);
    }
}
