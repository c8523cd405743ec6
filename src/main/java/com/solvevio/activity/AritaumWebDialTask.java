/*
 * A Runnable that carries a phone number from the web screen's JavaScript bridge and, when run,
 * hands it to WebNavigator. WebNavigator opens the dialer over the bridge's activity.
 */
package com.solvevio.activity;

import com.solvevio.utils.WebNavigator;

/**
 * Opens the dialer with the number a web page asks to call.
 */
public final class AritaumWebDialTask implements Runnable {
    public final AritaumWebActivity.JsBridge holder;
    public final String tel;

    @Override
    public final void run() {
        WebNavigator.getInstance().movePhoneDial(this.holder.activity, this.tel);
    }

    /**
     * Holds both values until run; it reaches the activity only through the bridge when it runs.
     */
    public AritaumWebDialTask(AritaumWebActivity.JsBridge jsBridge, String tel) {
        this.holder = jsBridge;
        this.tel = tel;
    }
}
