package com.solvevio.activity;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public final class ViewWidthAnimator implements ValueAnimator.AnimatorUpdateListener {
    public final View view;

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        View view2 = this.view;
        // This local is never used.
        String str = ProductDetailActivity.BUNDLE_DATA_PRODUCT_CD;
        // Animating the width needs a layout pass on every frame.
        ViewGroup.LayoutParams layoutParams = view2.getLayoutParams();
        layoutParams.width = ((Integer) valueAnimator.getAnimatedValue()).intValue();
        view2.requestLayout();
    }

    public ViewWidthAnimator(View view2) {
        this.view = view2;
    }
}
