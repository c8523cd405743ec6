package com.solvevio.activity;

import android.view.View;

public final class WebViewVisibilityRunnable implements Runnable {
    public final AritaumWebActivity.JsBridge holder;
    public final String visibility;

    @Override
    public final void run() {
        AritaumWebActivity.JsBridge jsBridge = this.holder;
        // A null visibility string throws here.
        String str = this.visibility;
        // The match is case-sensitive, so only an uppercase "Y" shows the toolbar; any other value
        // hides it.
        if (str.equals("Y")) {
            if (jsBridge.activity.toolBarView != null) {
                jsBridge.activity.toolBarView.setVisibility(View.VISIBLE);
                return;
            }
            return;
        }
        if (jsBridge.activity.toolBarView != null) {
            jsBridge.activity.toolBarView.setVisibility(View.GONE);
        }
    }

    public WebViewVisibilityRunnable(AritaumWebActivity.JsBridge jsBridge, String str) {
        this.holder = jsBridge;
        this.visibility = str;
    }
}
