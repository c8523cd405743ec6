package com.solvevio.utils;

import android.app.Activity;
import android.content.Intent;

import com.solvevio.R;
import com.solvevio.activity.AritaumWebActivity;

/**
 * 쿠폰 다운로드 팝업 페이지 이동.
 * Opens the coupon download page (a pop-up page of the web) in the web screen with the pop-up
 * animation; native URLs are left to isValidNativeUrl.
 */
public final class CouponDownloadTask implements Runnable {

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

    public CouponDownloadTask(Activity activity, String url, String title) {
        this.activity = activity;
        this.url = url;
        this.title = title;
    }
}
