package com.solvevio.ItemDecoration;

import android.content.Context;

import com.solvevio.R;

/**
 * The three-column photo grid's spacing (GridSpacingItemDecoration) with the app's 1dp hairline.
 */
public class ThreeColumnDecoration extends GridSpacingItemDecoration {

    public ThreeColumnDecoration(Context context) {
        // getDimensionPixelOffset truncates: 1dp at density 1.5 gives 1 pixel.
        super(context.getResources().getDimensionPixelOffset(R.dimen.size_1));
    }
}
