package com.solvevio.activity;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public final class ViewWidthAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final View view;

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        View view2 = this.view;
        // This local is never used.
        String str = ProductDetailActivity.BUNDLE_DATA_PRODUCT_CD;
        ViewGroup.LayoutParams layoutParams = view2.getLayoutParams();
        // The animator must produce Integer values, because any other type fails this cast.
        layoutParams.width = ((Integer) valueAnimator.getAnimatedValue()).intValue();
        view2.requestLayout();
    }

    public ViewWidthAnimatorListener(View view2) {
        this.view = view2;
    }
}
