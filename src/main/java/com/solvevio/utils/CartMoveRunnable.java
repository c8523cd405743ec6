/*
 * Finishes the given Activity when the stored URL contains the cart list path, and does nothing
 * for any other URL.
 */
package com.solvevio.utils;

import android.app.Activity;
import android.content.Context;

/**
 * 설      명      : 장바구니 목록 URL 이면 액티비티를 닫는다.
 */
public final class CartMoveRunnable implements Runnable {

    public final String url;
    public final Context context;

    public CartMoveRunnable(String url, Context context) {
        this.url     = url;
        this.context = context;
    }

    @Override
    public final void run() {
        // Substring match, so the path may appear anywhere in the URL, query string included.
        if (url.contains("/mweb/storemode/storeCartList.do")) {
            ((Activity) context).finish();
        }
    }
}
