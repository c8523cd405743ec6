package com.solvevio.activity;

public final class KakaoSyncBackRunnable implements Runnable {
    public final KakaoSyncActivity.JavascriptBridge holder;

    @Override
    public final void run() {
        KakaoSyncActivity.JavascriptBridge javascriptBridge = this.holder;
        // With no web view, nothing happens, not even finish.
        if (javascriptBridge.activity.webView != null) {
            // The web history is walked back first, and the screen closes only once no earlier
            // page remains.
            if (javascriptBridge.activity.webView.canGoBack()) {
                javascriptBridge.activity.webView.goBack();
            } else {
                javascriptBridge.activity.finish();
            }
        }
    }

    public KakaoSyncBackRunnable(KakaoSyncActivity.JavascriptBridge javascriptBridge) {
        this.holder = javascriptBridge;
    }
}
