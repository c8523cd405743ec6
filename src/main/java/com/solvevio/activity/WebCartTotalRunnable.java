package com.solvevio.activity;

import com.solvevio.utils.AppManager;

/**
 * Asks for the cart total again when the web page reports a cart change; the answer reaches the
 * header of the web screen through its cart count listener.
 */
public final class WebCartTotalRunnable implements Runnable {
    public final AritaumWebActivity.JsBridge holder;

    @Override
    public final void run() {
        // The bridge's activity field is used, so the total is asked for on the web screen that
        // owns this bridge.
        AppManager.getInstance().setCartTotal(this.holder.activity);
    }

    public WebCartTotalRunnable(AritaumWebActivity.JsBridge jsBridge) {
        this.holder = jsBridge;
    }
}
