/*
 * Pairs a URL with the web bridge so the browser launch can be posted as a Runnable; run hands the
 * bridge's activity and the URL to WebNavigator.
 */
package com.solvevio.activity;

import com.solvevio.utils.WebNavigator;

/**
 * Opens the URL a web page asks for in the external browser.
 */
public final class WebOpenUrlRunnable implements Runnable {
    public final AritaumWebActivity.JsBridge holder;
    public final String url;

    @Override
    public final void run() {
        WebNavigator.getInstance().moveOpenBrowser(this.holder.activity, this.url);
    }

    public WebOpenUrlRunnable(AritaumWebActivity.JsBridge jsBridge, String url) {
        this.holder = jsBridge;
        this.url = url;
    }
}
