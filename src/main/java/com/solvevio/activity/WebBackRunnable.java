/*
 * Back navigation for the web activity: logs its url, then goes back in the web history when
 * possible and otherwise finishes the activity.
 */
package com.solvevio.activity;

import app.helpers.UiHelper;
public final class WebBackRunnable implements Runnable {
    public final AritaumWebActivity.JsBridge holder;

    @Override
    public final void run() {
        UiHelper.appendAndLogDebug(new StringBuilder().append("mUrl"), holder.activity.url);
        // With no web view, only the log line runs.
        if (holder.activity.webView != null) {
            if (holder.activity.webView.canGoBack()) {
                holder.activity.webView.goBack();
            } else {
                holder.activity.finish();
            }
        }
    }

    public WebBackRunnable(AritaumWebActivity.JsBridge jsBridge) {
        this.holder = jsBridge;
    }
}
