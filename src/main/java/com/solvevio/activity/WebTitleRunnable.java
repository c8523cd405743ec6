/*
 * Sets the web activity's header title to the given string, and does nothing when the header view
 * is null.
 */
package com.solvevio.activity;

public final class WebTitleRunnable implements Runnable {
    public final AritaumWebActivity.JsBridge holder;
    public final String title;

    @Override
    public final void run() {
        if (holder.activity.mAritaumHeaderView != null) {
            holder.activity.mAritaumHeaderView.setHeaderTitle(title);
        }
    }

    public WebTitleRunnable(AritaumWebActivity.JsBridge jsBridge, String title) {
        this.holder = jsBridge;
        this.title = title;
    }
}
