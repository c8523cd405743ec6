/*
 * Runnable that starts the web page screen with a URL and title as intent extras and an upward
 * popup animation. When AppManager reports the URL as a valid native URL, run does nothing.
 */
package com.solvevio.utils;

import android.app.Activity;
import android.content.Intent;

import com.solvevio.R;
import com.solvevio.activity.AritaumWebActivity;

public final class WebEventTask implements Runnable {

    public final Activity activity;
    public final String url;
    public final String title;
    @Override
    public final void run() {
        if (!AppManager.getInstance().isValidNativeUrl(activity, url)) {
            Intent webIntent = new Intent(activity, AritaumWebActivity.class);
            webIntent.putExtra("INTENT_TYPE_URL", url);
            webIntent.putExtra("INTENT_TYPE_TITLE", title);
            activity.startActivity(webIntent);
            activity.overridePendingTransition(R.anim.anim_popup_in_up, R.anim.anim_popup_in_hold);
        }
    }

    public WebEventTask(Activity activity, String url, String title) {
        this.activity = activity;
        this.url = url;
        this.title = title;
    }
}
