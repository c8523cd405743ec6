/*
 * Listens to an animation and, when it ends, starts a five-second countdown whose finish has the
 * product detail activity hide the additional-sale bubble in the given layout and space.
 */
package com.solvevio.activity;

import android.view.animation.Animation;
import android.widget.Space;

import androidx.constraintlayout.widget.ConstraintLayout;

class BubbleAnimationListener implements Animation.AnimationListener {

    /**
     * The activity, layout and space are kept only to be handed back to the activity when the
     * countdown finishes.
     */
    final ProductDetailActivity activity;
    final ConstraintLayout layout;
    final Space space;

    BubbleAnimationListener(ProductDetailActivity activity, ConstraintLayout layout, Space space) {
        this.activity = activity;
        this.layout = layout;
        this.space = space;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // 5초 후 말풍선 숨김
        new BubbleCountdownTimer(this, 5000, 1).start();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
