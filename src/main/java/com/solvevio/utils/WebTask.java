/*
 * Runnable that starts the web page screen for a URL and title unless AppManager reports the URL
 * as a valid native URL. Two exact relative paths change how the screen starts. Any other URL uses
 * the default slide-in-from-right animation.
 */
package com.solvevio.utils;

import android.app.Activity;
import android.content.Intent;

import com.solvevio.R;
import com.solvevio.activity.AritaumWebActivity;

public final class WebTask implements Runnable {

    public final Activity activity;
    public final String url;
    public final String title;
    @Override
    public final void run() {
        Activity activity = this.activity;
        String url = this.url;
        String title = this.title;

        if (!AppManager.getInstance().isValidNativeUrl(activity, url)) {
            Intent webIntent = new Intent(activity, AritaumWebActivity.class);
            webIntent.putExtra("INTENT_TYPE_URL", url);
            webIntent.putExtra("INTENT_TYPE_TITLE", title);

            // 장바구니 이동시
            if (url.equals("/mweb/storemode/storeCartList.do")) {
                // For the cart path, the CLEAR_TOP flag is added and control falls through to the
                // default start and animation below.
                webIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else if (url.equals("/mweb/content/layerBanner.do")) {
                // The layer banner path starts with the store-mode animation and returns early, so
                // the default start below does not launch the screen a second time.
                activity.startActivity(webIntent);
                activity.overridePendingTransition(R.anim.anim_store_mode_in_up, R.anim.anim_store_mode_out_hold);
                return;
            }

            activity.startActivity(webIntent);
            activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_out_hold);
        }
    }

    public WebTask(Activity activity, String url, String title) {
        this.activity = activity;
        this.url = url;
        this.title = title;
    }
}
