package com.solvevio.activity;

import android.view.View;

import com.solvevio.utils.StringValidator;

public final class WebTitleBarVisibilityRunnable implements Runnable {
    public final AritaumWebActivity.JsBridge holder;
    public final String visibility;

    @Override
    public final void run() {
        AritaumWebActivity.JsBridge jsBridge = this.holder;
        String str = this.visibility;
        // A null or invalid value changes nothing; "Y" in any case shows the header, and any other
        // valid value hides it.
        if (StringValidator.getInstance().isValidString(str)) {
            if (str.equalsIgnoreCase("Y")) {
                if (jsBridge.activity.mAritaumHeaderView != null) {
                    jsBridge.activity.mAritaumHeaderView.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            }
            if (jsBridge.activity.mAritaumHeaderView != null) {
                jsBridge.activity.mAritaumHeaderView.setVisibility(View.GONE);
            }
        }
    }

    public WebTitleBarVisibilityRunnable(AritaumWebActivity.JsBridge jsBridge, String str) {
        this.holder = jsBridge;
        this.visibility = str;
    }
}
