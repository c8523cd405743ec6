package com.solvevio.activity;

public final class KakaoSyncFinishRunnable implements Runnable {
    public final KakaoSyncActivity.JavascriptBridge holder;

    @Override
    public final void run() {
        // This closes the host activity, not the KakaoSync screen itself.
        this.holder.activity.hostActivity.finish();
    }

    public KakaoSyncFinishRunnable(KakaoSyncActivity.JavascriptBridge javascriptBridge) {
        this.holder = javascriptBridge;
    }
}
