package com.solvevio.activity;

public final class KakaoSyncFinishRunnable implements Runnable {
    public final KakaoSyncActivity.JavascriptBridge holder;

    @Override
    public final void run() {
        // Closes the KakaoSync screen through the activity field that onCreate sets to it.
        this.holder.activity.activity.finish();
    }

    public KakaoSyncFinishRunnable(KakaoSyncActivity.JavascriptBridge javascriptBridge) {
        this.holder = javascriptBridge;
    }
}
