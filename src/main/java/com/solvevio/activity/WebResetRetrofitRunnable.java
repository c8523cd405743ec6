/*
 * Carries a login key from the web bridge into a Runnable, so the network reset and the key login
 * both happen when it runs.
 */
package com.solvevio.activity;

import com.solvevio.network.action.Action;

/**
 * Runs the login with the key a web page got from the Kakao sync join.
 */
public final class WebResetRetrofitRunnable implements Runnable {
    public final AritaumWebActivity.JsBridge holder;
    /**
     * The lambda captures this final field, so the key given at construction is the one passed to
     * loginWithKey.
     */
    public final String loginKey;

    @Override
    public final void run() {
        // The network client is rebuilt first, so the login check goes out without the old
        // session; the check starts once the reset is done.
        Action.resetRetrofit(() -> holder.loginWithKey(loginKey));
    }

    public WebResetRetrofitRunnable(AritaumWebActivity.JsBridge jsBridge, String loginKey) {
        this.holder = jsBridge;
        this.loginKey = loginKey;
    }
}
