/*
 * Dismissal callback for a cart notice dialog: when dismissal completes, it hands the stored URL
 * and title to WebNavigator.
 */
package com.solvevio.utils;

import android.app.Activity;
import android.content.Context;

import com.solvevio.dialog.CartNotiDialog.DismissCompleteListener;

/**
 * 설   명 : DismissCompleteListener 구현체
 */
public final class CartAddErrorDismissCallback implements DismissCompleteListener {

    public final Context context;
    public final String url;
    public final String title;

    public CartAddErrorDismissCallback(Context context, String url, String title) {
        this.context  = context;
        this.url      = url;
        this.title    = title;
    }

    @Override
    public final void onCompleteDismiss() {
        // Requires the stored context to be an Activity; any other Context fails the cast with a
        // ClassCastException.
        WebNavigator.getInstance().moveAritaumWebActivity((Activity) context, url, title);
    }
}
