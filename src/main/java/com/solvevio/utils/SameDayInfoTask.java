/*
 * Runnable that opens the web page screen for a URL unless AppManager reports it as a valid native
 * URL. The activity, URL and title are fixed at construction. run passes the URL and title as
 * intent extras and starts the screen with an upward popup animation.
 */
package com.solvevio.utils;

import android.app.Activity;
import android.content.Intent;

import com.solvevio.R;
import com.solvevio.activity.AritaumWebActivity;

public final class SameDayInfoTask implements Runnable {

    public final Activity activity;
    public final String url;
    public final String title;
    @Override
    public final void run() {
        Activity activity = this.activity;
        String url = this.url;
        String title = this.title;

        // When isValidNativeUrl returns true, nothing is started here.
        if (!AppManager.getInstance().isValidNativeUrl(activity, url)) {
            Intent webIntent = new Intent(activity, AritaumWebActivity.class);
            webIntent.putExtra("INTENT_TYPE_URL", url);
            webIntent.putExtra("INTENT_TYPE_TITLE", title);
            activity.startActivity(webIntent);
            activity.overridePendingTransition(R.anim.anim_popup_in_up, R.anim.anim_popup_in_hold);
        }
    }

    public SameDayInfoTask(Activity activity, String url, String title) {
        this.activity = activity;
        this.url = url;
        this.title = title;
    }
}
