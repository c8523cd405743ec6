package com.solvevio.activity;

/**
 * Closes the web screen when its page asks for it (requestCurrentActivityClose and
 * closeCurrentWebView).
 */
public final class WebFinishRunnable implements Runnable {
    public final AritaumWebActivity.JsBridge holder;

    @Override
    public final void run() {
        // Ends the whole activity that holds the web view, not only the page.
        this.holder.activity.finish();
    }

    public WebFinishRunnable(AritaumWebActivity.JsBridge jsBridge) {
        this.holder = jsBridge;
    }
}
