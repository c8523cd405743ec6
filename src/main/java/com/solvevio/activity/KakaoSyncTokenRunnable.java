package com.solvevio.activity;

import com.solvevio.network.action.Action;

/**
 * Runs the login with a token received from the KakaoSync page.
 */
public final class KakaoSyncTokenRunnable implements Runnable {
    public final KakaoSyncActivity.JavascriptBridge holder;
    public final String token;

    @Override
    public final void run() {
        KakaoSyncActivity.JavascriptBridge javascriptBridge = this.holder;
        String str = this.token;
        // The network client is rebuilt first, and the login check starts only after that
        // succeeds.
        Action.resetRetrofit(new KakaoSyncLoginSuccessCallback(javascriptBridge, str));
    }

    public KakaoSyncTokenRunnable(KakaoSyncActivity.JavascriptBridge javascriptBridge, String str) {
        this.holder = javascriptBridge;
        this.token = str;
    }
}
