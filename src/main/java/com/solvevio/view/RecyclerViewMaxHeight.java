/*
 * RecyclerView that caps its own height at a size read from layout attributes. The attribute
 * constructors load the value, and onMeasure swaps the height spec for an AT_MOST spec whenever
 * the value is positive.
 */
package com.solvevio.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;

public class RecyclerViewMaxHeight extends RecyclerView {

    /**
     * Stays 0, meaning no cap, with the single-argument constructor, in edit mode, or when the
     * attribute is absent.
     */
    private int maxHeight = 0;

    public RecyclerViewMaxHeight(Context context) {
        super(context);
    }

    public RecyclerViewMaxHeight(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        loadAttributes(context, attrs);
    }

    public RecyclerViewMaxHeight(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        loadAttributes(context, attrs);
    }


    private void loadAttributes(Context context, AttributeSet attrs) {
        if (isInEditMode()) return; //Do not execute for preview
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RecyclerViewMaxHeight);
        // Index 0 is the styleable's first attribute. getLayoutDimension also accepts match_parent
        // and wrap_content, which are negative and so leave no cap.
        maxHeight = typedArray.getLayoutDimension(0, maxHeight);
        typedArray.recycle();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (maxHeight > 0) {
            // The parent's height spec is replaced outright. With a cap of 400, the list measures
            // up to 400 whatever limit the parent passed in.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight,
                    MeasureSpec.AT_MOST);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
