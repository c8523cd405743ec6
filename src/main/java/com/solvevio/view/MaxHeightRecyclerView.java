/*
 * A RecyclerView whose height is always measured against an AT_MOST limit worked out from the
 * system display density.
 */
package com.solvevio.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class MaxHeightRecyclerView extends RecyclerView {
    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The limit is 2700 divided by density: density 3.0 gives 900 and density 2.0 gives 1350,
        // used as pixels. The parent's height spec is ignored.
        float systemDensity = Resources.getSystem().getDisplayMetrics().density;
        float inPx    = 2700;
        float inDp = inPx / systemDensity;
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec((int)inDp, MeasureSpec.AT_MOST));
    }
}
