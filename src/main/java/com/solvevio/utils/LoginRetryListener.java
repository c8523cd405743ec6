package com.solvevio.utils;

import android.app.Activity;
import android.content.Context;

import com.solvevio.listener.IndexClickListener;

/**
 * Context must be an Activity, because it is cast when the button is pressed.
 */
public final class LoginRetryListener implements IndexClickListener {
    public final Context context;
    public final String loginTarget;
    @Override
    public final void onClick(int index) {
        Context context = this.context;
        String target = this.loginTarget;
        if (index == 1) {
            // Only button index 1 opens login, with request code 102 and the stored target. Any
            // other index does nothing.
            WebNavigator.getInstance().moveLoginActivity((Activity) context, 102, target);
        }
    }

    public LoginRetryListener(Context context, String target) {
        this.context = context;
        this.loginTarget = target;
    }
}
