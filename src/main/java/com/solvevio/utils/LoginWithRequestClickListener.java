package com.solvevio.utils;

import android.app.Activity;
import android.content.Context;

import com.solvevio.listener.IndexClickListener;

/**
 * Login dialog that says where to go after login: index 1 ("login") opens the login screen with the
 * move type (101 native page, 102 web page, ...) and its target; any other index does nothing.
 * The context must be an Activity, because it is cast when the button is pressed.
 */
public final class LoginWithRequestClickListener implements IndexClickListener {
    public final Context context;
    public final int moveType;
    public final String target;

    @Override
    public final void onClick(int index) {
        if (index == 1) {
            // The cast happens only on the click, so a non-Activity context throws
            // ClassCastException then, not when the listener is built. Index 1 must match the
            // dialog's login button.
            WebNavigator.getInstance().moveLoginActivity((Activity) context, moveType, target);
        }
    }

    public LoginWithRequestClickListener(Context context, int moveType, String target) {
        this.context = context;
        this.moveType = moveType;
        this.target = target;
    }
}
