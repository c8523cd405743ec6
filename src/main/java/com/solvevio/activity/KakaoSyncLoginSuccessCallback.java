/*
 * Success listener that KakaoSyncTokenRunnable hands to Action.resetRetrofit. It saves the token
 * as the global login key, then queues a LoginCheckAction with a KakaoSyncLoginCheckCallback and
 * starts the queue.
 */
package com.solvevio.activity;

import com.solvevio.common.AppGlobals;
import com.solvevio.network.action.Action;
import com.solvevio.network.action.ActionQueue;
import com.solvevio.network.action.LoginCheckAction;

public final class KakaoSyncLoginSuccessCallback implements Action.ActionSuccessListener
{
    public KakaoSyncLoginSuccessCallback(KakaoSyncActivity.JavascriptBridge holder, String token)
    {
        mHolder = holder;
        mToken = token;
    }

    @Override
    public final void onSucc()
    {
        // Stored first, so the new key is in place before the check is queued and run.
        AppGlobals.gLoginKey = mToken;
        ActionQueue.getInstance().addAction(new LoginCheckAction(mHolder.activity.activity, new KakaoSyncLoginCheckCallback(mHolder)));
        ActionQueue.getInstance().runNext();
    }

    public final KakaoSyncActivity.JavascriptBridge mHolder;
    public final String mToken;
}
