/*
 * Shows a fixed empty-state layout for the best tab as a recycler row. The factory only inflates
 * it, and binding does nothing because the row has no content that depends on data.
 */
package com.solvevio.viewholder;

import app.helpers.UiHelper;
import android.view.View;
import android.view.ViewGroup;

import com.solvevio.R;

public class BestTabEmptyViewHolder extends BaseItemViewHolder<Object> {

    private BestTabEmptyViewHolder(View itemView) {
        super(itemView);
    }

    public static BestTabEmptyViewHolder newInstance(ViewGroup parent) {
        View view = UiHelper.inflateView(parent, R.layout.best_tab_improved_empty_layout, parent, false);
        return new BestTabEmptyViewHolder(view);
    }

    @Override
    public void onBindView(Object object) {

    }
}
