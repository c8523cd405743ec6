/*
 * Callback for the login check that a web page starts. Every bit of session bookkeeping is left to
 * AppManager.completeLogin, which writes the shared AppGlobals state, and then the main screen is
 * opened. Because the check answers asynchronously, the web activity may already be finishing when
 * either branch runs.
 */
package com.solvevio.activity;

import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.response.ResponseLoginCheck;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.Logger;
import com.solvevio.utils.WebNavigator;

/**
 * Answer of the login check that a web page's Kakao sync join starts (JsBridge.loginWithKey): the
 * web twin of KakaoSyncLoginCheckCallback. A session sets the login state and opens the main screen, as
 * the join's failure path does; an error closes the web screen.
 */
class LoginCheckCallback implements ResponseCallback<ResponseLoginCheck>
{
    LoginCheckCallback(AritaumWebActivity.JsBridge holder) { mHolder = holder; }

    @Override
    public void onResponseError(String errorMessage)
    {
        Logger.LogD("[JavascriptInterface] loginWithKey error " + errorMessage);
        // Closing the web screen is the only error handling; the user is not logged in.
        mHolder.activity.finish();
    }

    @Override
    public void onResponseResult(ResponseLoginCheck response)
    {
        // A response without a level code counts as no login: nothing is stored and the page
        // stays open.
        if (response != null && response.getLevelCd() != null)
        {
            // Stores the key (when auto login is on), the user globals, the stock notices and the
            // cart total, and marks the user-dependent tabs for reload.
            AppManager.getInstance().completeLogin(mHolder.activity, response);
            // Called after completeLogin, so the main screen opens with the session globals
            // already set; the empty string is passed as the second argument.
            WebNavigator.getInstance().moveMainActivity(mHolder.activity, "");
        }
    }

    final AritaumWebActivity.JsBridge mHolder;
}
