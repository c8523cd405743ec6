/*
 * Renders an empty-category placeholder whose height comes from the bound Integer, in pixels.
 */
package com.solvevio.viewholder;

import app.helpers.UiHelper;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;

import com.solvevio.R;

public class EmptyCategoryViewHolder extends BaseItemViewHolder<Integer> {
    private ConstraintLayout emptyLayout = null;

    public EmptyCategoryViewHolder(View view, Context context) {
        super(view);

        emptyLayout = view.findViewById(R.id.cl_category_detail_empty);
    }

    public static EmptyCategoryViewHolder newInstance(ViewGroup parent, Context context) {
        View view = UiHelper.inflateView(parent, R.layout.view_empty_category_detail_layout, parent, false);
        return new EmptyCategoryViewHolder(view, context);
    }

    @Override
    public void onBindView(Integer size) {

        if (emptyLayout != null) {
            // The cast requires the row to be laid out by a GridLayoutManager. The bound value
            // replaces the layout height, so 600 makes the placeholder 600 px tall.
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) emptyLayout.getLayoutParams();
            params.height = size;
            emptyLayout.setLayoutParams(params);
        }
    }
}
