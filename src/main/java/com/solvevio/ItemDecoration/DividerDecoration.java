package com.solvevio.ItemDecoration;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

/**
 * The platform list divider; without an orientation it divides a vertical list.
 */
public class DividerDecoration extends DividerItemDecoration {

    public DividerDecoration(Context context) {
        // VERTICAL draws lines between the rows of a vertical list.
        this(context, VERTICAL);
    }

    public DividerDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
