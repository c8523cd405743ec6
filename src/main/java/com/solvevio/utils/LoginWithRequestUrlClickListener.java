package com.solvevio.utils;

import android.app.Activity;
import android.content.Context;

import com.solvevio.listener.IndexClickListener;

/**
 * Like LoginWithRequestClickListener, with the title of the page opened after login: index 1
 * ("login") opens the login screen with the move type, the target page and that title (sent only
 * when valid); any other index does nothing. The context must be an Activity.
 */
public final class LoginWithRequestUrlClickListener implements IndexClickListener {
    public final Context context;
    public final int moveType;
    public final String target;
    public final String title;

    @Override
    public final void onClick(int index) {
        if (index == 1) {
            // Unlike moveLoginActivity this also carries the title. The Activity cast fails only
            // at click time if the context is not an Activity.
            WebNavigator.getInstance().startLoginWithTarget((Activity) context, moveType, target, title);
        }
    }

    public LoginWithRequestUrlClickListener(Context context, int moveType, String target, String title) {
        // Nothing is checked here; a null title or target is passed on to startLoginWithTarget as
        // it is.
        this.context = context;
        this.moveType = moveType;
        this.target = target;
        this.title = title;
    }
}
