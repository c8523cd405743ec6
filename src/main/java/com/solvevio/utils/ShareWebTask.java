/*
 * Runnable that opens the web page screen with extra share data. Besides the URL and title, it
 * passes a share title and a share image path as intent extras. All five values are fixed at
 * construction. Nothing is started when AppManager reports the URL as a valid native URL. The
 * screen enters with a slide-in-from-right animation.
 */
package com.solvevio.utils;

import android.app.Activity;
import android.content.Intent;

import com.solvevio.R;
import com.solvevio.activity.AritaumWebActivity;

public final class ShareWebTask implements Runnable {

    public final Activity activity;
    public final String url;
    public final String title;
    public final String shareTitle;
    public final String shareImagePath;
    @Override
    public final void run() {
        Activity activity = this.activity;
        String url = this.url;
        String title = this.title;
        String shareTitle = this.shareTitle;
        String shareImagePath = this.shareImagePath;

        if (!AppManager.getInstance().isValidNativeUrl(activity, url)) {
            Intent webIntent = new Intent(activity, AritaumWebActivity.class);
            webIntent.putExtra("INTENT_TYPE_URL", url);
            webIntent.putExtra("INTENT_TYPE_TITLE", title);
            // The two share extras are added with whatever values were passed to the constructor,
            // including null.
            webIntent.putExtra("INTENT_TYPE_SHARE_MESSAGE_TITLE", shareTitle);
            webIntent.putExtra("INTENT_TYPE_SHARE_MESSAGE_IMAGE_PATH", shareImagePath);
            activity.startActivity(webIntent);
            activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_out_hold);
        }
    }

    public ShareWebTask(Activity activity, String url, String title, String shareTitle, String shareImagePath) {
        this.activity = activity;
        this.url = url;
        this.title = title;
        this.shareTitle = shareTitle;
        this.shareImagePath = shareImagePath;
    }
}
