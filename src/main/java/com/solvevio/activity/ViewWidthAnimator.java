/*
 * Animator update listener that sets the view's layout width to each animated value and then asks
 * for a new layout.
 */
package com.solvevio.activity;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public final class ViewWidthAnimator implements ValueAnimator.AnimatorUpdateListener {
    public final View view;

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The value must be an Integer, as produced by ValueAnimator.ofInt; a float animator fails
        // this cast.
        layoutParams.width = ((Integer) valueAnimator.getAnimatedValue()).intValue();
        view.requestLayout();
    }

    public ViewWidthAnimator(View view) {
        this.view = view;
    }
}
