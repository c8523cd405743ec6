/*
 * Shows or hides the web activity's header view according to a flag string.
 */
package com.solvevio.activity;

import android.view.View;

import com.solvevio.utils.StringValidator;

public final class WebTitleBarVisibilityRunnable implements Runnable {
    public final AritaumWebActivity.JsBridge holder;
    public final String visibility;

    @Override
    public final void run() {
        // An invalid flag changes nothing; "Y" in any letter case shows the header, and any other
        // valid string, such as "N", hides it.
        if (StringValidator.getInstance().isValidString(visibility)) {
            if (visibility.equalsIgnoreCase("Y")) {
                if (holder.activity.mAritaumHeaderView != null) {
                    holder.activity.mAritaumHeaderView.setVisibility(View.VISIBLE);
                    // Returning here skips the hide step below.
                    return;
                }
                return;
            }
            if (holder.activity.mAritaumHeaderView != null) {
                holder.activity.mAritaumHeaderView.setVisibility(View.GONE);
            }
        }
    }

    public WebTitleBarVisibilityRunnable(AritaumWebActivity.JsBridge jsBridge, String visibility) {
        this.holder = jsBridge;
        this.visibility = visibility;
    }
}
