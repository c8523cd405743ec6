package com.solvevio.activity;

import com.solvevio.network.action.Action;

/**
 * Runs the login with the key a web page got from the Kakao sync join.
 */
public final class WebResetRetrofitRunnable implements Runnable {
    public final AritaumWebActivity.JsBridge holder;
    public final String loginKey;

    @Override
    public final void run() {
        // Copied into locals so the reset callback captures the values rather than this runnable.
        AritaumWebActivity.JsBridge jsBridge = this.holder;
        String key = this.loginKey;
        // The network client is rebuilt first, so the login check goes out without the old
        // session; the check starts once the reset is done.
        Action.resetRetrofit(() -> jsBridge.loginWithKey(key));
    }

    /**
     * The key is passed on to loginWithKey unchanged, once the client has been rebuilt.
     */
    public WebResetRetrofitRunnable(AritaumWebActivity.JsBridge jsBridge, String str) {
        this.holder = jsBridge;
        this.loginKey = str;
    }
}
