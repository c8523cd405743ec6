package com.solvevio.utils;

import android.app.Activity;
import android.content.Context;

import com.solvevio.common.CommonConstants;
import com.solvevio.listener.IndexClickListener;

/**
 * Context must be an Activity, because it is cast when the button is pressed.
 */
public final class LoginRetryListener implements IndexClickListener {
    public final Context context;
    public final String loginTarget;
    @Override
    public final void onClick(int index) {
        if (index == 1) {
            // Only button index 1 opens login, with the web move type and the stored target. Any
            // other index does nothing.
            WebNavigator.getInstance().moveLoginActivity((Activity) context, CommonConstants.MOVE_TYPE_WEB, loginTarget);
        }
    }

    public LoginRetryListener(Context context, String target) {
        this.context = context;
        this.loginTarget = target;
    }
}
