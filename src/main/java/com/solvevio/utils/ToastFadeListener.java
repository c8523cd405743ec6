/*
 * When the toast's animation ends, starts a 3000 ms HideToastTimer with 1000 ms ticks, which then
 * hides the stored TextView through AppManager; start and repeat events are ignored.
 */
package com.solvevio.utils;

import android.view.animation.Animation;
import android.widget.TextView;

class ToastFadeListener implements Animation.AnimationListener {

    final AppManager appManager;
    final TextView view;

    ToastFadeListener(AppManager appManager, TextView view) {
        this.appManager = appManager;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        new HideToastTimer(this, 3000, 1000).start();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
