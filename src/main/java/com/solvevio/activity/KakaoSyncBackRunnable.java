/*
 * Back navigation for the KakaoSync web view: goes back in the web history when it can, and
 * otherwise finishes the activity.
 */
package com.solvevio.activity;

public final class KakaoSyncBackRunnable implements Runnable {
    public final KakaoSyncActivity.JavascriptBridge holder;

    @Override
    public final void run() {
        // Without a web view the back request is ignored.
        if (holder.activity.webView != null) {
            if (holder.activity.webView.canGoBack()) {
                holder.activity.webView.goBack();
            } else {
                holder.activity.finish();
            }
        }
    }

    public KakaoSyncBackRunnable(KakaoSyncActivity.JavascriptBridge javascriptBridge) {
        this.holder = javascriptBridge;
    }
}
