package com.solvevio.activity;

import app.helpers.UiHelper;
public final class WebBackRunnable implements Runnable {
    public final AritaumWebActivity.JsBridge holder;

    @Override
    public final void run() {
        AritaumWebActivity.JsBridge jsBridge = this.holder;
        // The current URL is logged before going back.
        UiHelper.appendAndLog(new StringBuilder().append("mUrl"), jsBridge.activity.url);
        if (jsBridge.activity.webView != null) {
            // The web history is walked back first, and the screen closes only once no earlier
            // page remains.
            if (jsBridge.activity.webView.canGoBack()) {
                jsBridge.activity.webView.goBack();
            } else {
                jsBridge.activity.finish();
            }
        }
    }

    public WebBackRunnable(AritaumWebActivity.JsBridge jsBridge) {
        this.holder = jsBridge;
    }
}
