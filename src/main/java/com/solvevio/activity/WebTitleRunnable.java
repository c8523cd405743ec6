package com.solvevio.activity;

public final class WebTitleRunnable implements Runnable {
    public final AritaumWebActivity.JsBridge holder;
    public final String title;

    @Override
    public final void run() {
        AritaumWebActivity.JsBridge jsBridge = this.holder;
        String str = this.title;
        // With no header view, the title is dropped.
        if (jsBridge.activity.mAritaumHeaderView != null) {
            jsBridge.activity.mAritaumHeaderView.setHeaderTitle(str);
        }
    }

    public WebTitleRunnable(AritaumWebActivity.JsBridge jsBridge, String str) {
        this.holder = jsBridge;
        this.title = str;
    }
}
