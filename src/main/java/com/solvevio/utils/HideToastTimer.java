/*
 * Counts down, then has the listener's AppManager hide the listener's TextView through
 * hideSkinCollegeToast; ticks are ignored, so only the total duration matters.
 */
package com.solvevio.utils;

import android.os.CountDownTimer;

class HideToastTimer extends CountDownTimer {

    final ToastFadeListener toastFadeListener;

    HideToastTimer(ToastFadeListener toastFadeListener, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.toastFadeListener = toastFadeListener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        this.toastFadeListener.appManager.hideSkinCollegeToast(this.toastFadeListener.view);
    }
}
