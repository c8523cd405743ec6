/*
 * Starts KakaoSync login with the given token by resetting the Retrofit setup through
 * Action.resetRetrofit; its success listener then saves the token and runs the login check.
 */
package com.solvevio.activity;

import com.solvevio.network.action.Action;

public final class KakaoSyncTokenRunnable implements Runnable {
    public final KakaoSyncActivity.JavascriptBridge holder;
    public final String token;

    @Override
    public final void run() {
        Action.resetRetrofit(new KakaoSyncLoginSuccessCallback(holder, token));
    }

    public KakaoSyncTokenRunnable(KakaoSyncActivity.JavascriptBridge javascriptBridge, String token) {
        this.holder = javascriptBridge;
        this.token = token;
    }
}
