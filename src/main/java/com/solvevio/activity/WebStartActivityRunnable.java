package com.solvevio.activity;

import android.content.Intent;
import com.solvevio.common.CommonConstants;

public final class WebStartActivityRunnable implements Runnable {
    public final AritaumWebActivity.JsBridge holder;
    public final Intent intent;

    @Override
    public final void run() {
        AritaumWebActivity.JsBridge jsBridge = this.holder;
        Intent intent2 = this.intent;
        // Request code 2013 identifies this launch when the result comes back.
        jsBridge.activity.activity.startActivityForResult(intent2, CommonConstants.REQUEST_CODE_GOOGLE_SIGN_IN);
    }

    public WebStartActivityRunnable(AritaumWebActivity.JsBridge jsBridge, Intent intent2) {
        this.holder = jsBridge;
        this.intent = intent2;
    }
}
