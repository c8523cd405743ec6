package com.solvevio.activity;

/**
 * Calls a page's JavaScript callback with one string argument, e.g. javascript:cb('37.5/127.0');
 * a null argument is passed as JavaScript null.
 */
public final class WebScriptWithArgRunnable implements Runnable {
    public final AritaumWebActivity.JsBridge holder;
    public final String callback;
    public final String argument;

    @Override
    public final void run() {
        AritaumWebActivity webActivity = this.holder.activity;
        // Nothing is sent once the web view is gone, e.g. after the screen has closed.
        if (webActivity.webView != null) {
            // A non-null argument becomes a JavaScript string in single quotes, with its contents
            // inserted as they are.
            String value = argument == null ? "null" : "'" + argument + "'";
            webActivity.webView.loadUrl("javascript:" + callback + "(" + value + ")");
        }
    }

    public WebScriptWithArgRunnable(AritaumWebActivity.JsBridge jsBridge, String callback, String argument) {
        this.holder = jsBridge;
        this.callback = callback;
        this.argument = argument;
    }
}
