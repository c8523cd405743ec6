/*
 * Starts the given intent for a result from the web activity's activity field, with
 * REQUEST_CODE_GOOGLE_SIGN_IN as the request code the result comes back under.
 */
package com.solvevio.activity;

import android.content.Intent;
import com.solvevio.common.CommonConstants;

public final class WebStartActivityRunnable implements Runnable {
    public final AritaumWebActivity.JsBridge holder;
    public final Intent intent;

    @Override
    public final void run() {
        holder.activity.activity.startActivityForResult(intent, CommonConstants.REQUEST_CODE_GOOGLE_SIGN_IN);
    }

    public WebStartActivityRunnable(AritaumWebActivity.JsBridge jsBridge, Intent intent) {
        this.holder = jsBridge;
        this.intent = intent;
    }
}
