package com.solvevio.activity;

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
                    // Visibility 0 is View.VISIBLE and 8 is View.GONE.
                    jsBridge.activity.mAritaumHeaderView.setVisibility(0);
                    return;
                }
                return;
            }
            if (jsBridge.activity.mAritaumHeaderView != null) {
                jsBridge.activity.mAritaumHeaderView.setVisibility(8);
            }
        }
    }

    public WebTitleBarVisibilityRunnable(AritaumWebActivity.JsBridge jsBridge, String str) {
        this.holder = jsBridge;
        this.visibility = str;
    }
}
