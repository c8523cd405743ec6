package com.solvevio.activity;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Applies each animated width to the search input layout while the header collapses.
 */
public final class SearchPlatformWidthAnimator implements ValueAnimator.AnimatorUpdateListener {
    public final SearchPlatformActivity activity;
    public final View view;

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator is built with ofInt, so the animated value is an Integer.
        ViewGroup.LayoutParams layoutParams = this.view.getLayoutParams();
        // The LayoutParams are edited in place. The new width takes effect only after
        // requestLayout below.
        layoutParams.width = (Integer) valueAnimator.getAnimatedValue();
        this.view.requestLayout();
    }

    public SearchPlatformWidthAnimator(SearchPlatformActivity searchPlatformActivity, View view) {
        this.activity = searchPlatformActivity;
        this.view = view;
    }
}
