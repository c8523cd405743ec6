package com.solvevio.activity;

import com.solvevio.utils.WebNavigator;

/**
 * Opens the page a web page asks for in a new web screen, which slides in from the right.
 */
public final class AritaumWebMoveTask implements Runnable {
    public final AritaumWebActivity.JsBridge holder;
    public final String url;
    public final String title;

    @Override
    public final void run() {
        // url and title are passed on as received. The activity is read from the bridge when the
        // task runs.
        WebNavigator.getInstance().moveAritaumWebActivity(this.holder.activity, this.url, this.title);
    }

    public AritaumWebMoveTask(AritaumWebActivity.JsBridge jsBridge, String url, String title) {
        this.holder = jsBridge;
        this.url = url;
        this.title = title;
    }
}
