/*
 * A countdown that ignores every tick and, when it finishes, calls the activity held by its
 * listener to hide the bubble, passing the listener's layout and space.
 */
package com.solvevio.activity;

import android.os.CountDownTimer;

class BubbleCountdownTimer extends CountDownTimer {

    final BubbleAnimationListener listener;

    BubbleCountdownTimer(BubbleAnimationListener listener, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.listener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        listener.activity.hideProductDetailAdditionalSaleBubble(listener.layout, listener.space);
    }
}
