/*
 * Drives a view's width from a ValueAnimator: each update writes the animated value into the width
 * of the layout params.
 */
package com.solvevio.activity;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public final class ViewWidthAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final View view;

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Needs an int animator such as ValueAnimator.ofInt, or the Integer cast throws.
        layoutParams.width = ((Integer) valueAnimator.getAnimatedValue()).intValue();
        view.requestLayout();
    }

    public ViewWidthAnimatorListener(View view) {
        this.view = view;
    }
}
