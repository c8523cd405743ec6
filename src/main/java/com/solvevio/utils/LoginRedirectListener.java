/*
 * Click handler that opens the login screen through WebNavigator when index 1 is clicked and
 * ignores every other index.
 */
package com.solvevio.utils;

import android.app.Activity;
import android.content.Context;

import com.solvevio.listener.IndexClickListener;

public final class LoginRedirectListener implements IndexClickListener {
    public final Context context;

    public LoginRedirectListener(Context context) {
        this.context = context;
    }

    @Override public final void onClick(int i) {
        if (i == 1) {
            // The stored context must be an Activity, or this cast throws.
            WebNavigator.getInstance().moveLoginActivity((Activity) context);
        }
    }
}
