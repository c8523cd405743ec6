/*
 * Handles the login check that ends the Kakao sync screen. On a response that carries a level
 * code, it writes the session into AppGlobals and stores or clears the login key by the
 * remember-login setting. It then queues the stock notice list, refreshes the cart total and marks
 * two tabs for reload. Finally it returns the login-success result and closes the screen. An error
 * closes the screen without setting a result.
 */
package com.solvevio.activity;

import com.solvevio.common.AppGlobals;
import com.solvevio.common.CommonConstants;
import com.solvevio.preference.PreferenceStore;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.action.ActionQueue;
import com.solvevio.network.action.StockNotiListAction;
import com.solvevio.network.response.ResponseLoginCheck;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.StringValidator;

class KakaoSyncLoginCheckCallback implements ResponseCallback<ResponseLoginCheck>
{
    /**
     * The bridge gives access to the Kakao sync activity that every branch below finishes.
     */
    KakaoSyncLoginCheckCallback(KakaoSyncActivity.JavascriptBridge holder) { mHolder = holder; }

    @Override
    public void onResponseError(String errorMessage)
    {
        // No setResult is called, so the caller gets the activity's default result instead of the
        // login-success code.
        mHolder.activity.finish();
    }

    @Override
    public void onResponseResult(ResponseLoginCheck response)
    {
        // A response without a level code counts as no login: nothing is stored and the screen
        // stays open.
        if (response != null && response.getLevelCd() != null)
        {
            // The session globals are written first, because the key storage, stock notices and
            // cart total below run for the user now logged in.
            AppGlobals.gIsLoginStatus = true;
            AppGlobals.gUserId = response.getUserId();
            AppGlobals.gUserLevelCd = response.getLevelCd();
            AppGlobals.gUserName = response.getUserNm();
            AppGlobals.gUserAge = response.getUserAge();
            AppGlobals.gUserSex = response.getUserSex();

            // The login key is stored encoded only while the remember-login checkbox is set (unset
            // counts as true); otherwise the stored key is cleared.
            if (new PreferenceStore().getBoolean("preference_login_checkbox", true))
            {
                // Stores the login key already held in AppGlobals.gLoginKey, encoded under the
                // AES256_LOGIN_KEY name, so a later start can log in again.
                AppManager.getInstance().setEncodeData("preference_login_key", "AES256_LOGIN_KEY", AppGlobals.gLoginKey);
            }
            else
            {
                // An empty string is stored, so the next start finds no valid key and skips auto
                // login.
                new PreferenceStore().setString("preference_login_key", "");
            }
            AppGlobals.gIsBenefitPopupFlag = response.isShowBenefit();
            AppGlobals.gIsNewSmartClubPlus = response.isNewSmartClubPlus();
            // The beauty profile flag is updated only when the server sent a valid value;
            // otherwise the stored flag is left as it was.
            if (StringValidator.getInstance().isValidString(response.getBprofileCheckYN()))
            {
                AppManager.getInstance().updateBeautyProfileRegisterFlag(response.getBprofileCheckYN());
            }
            // The server's marketing consent is copied into the first-login push preference.
            new PreferenceStore().setBoolean("preference_first_login_popup_push_agree", response.isMarketingAgree());
            // The stock notification list is queued and the queue is started once the new session
            // globals are set.
            ActionQueue.getInstance().addAction(new StockNotiListAction(mHolder.activity.activity));
            ActionQueue.getInstance().runNext();
            // Refreshes the cart total with the signed-in session now in place.
            AppManager.getInstance().setCartTotal(mHolder.activity.activity);
            // These two tabs are marked for reload so they pick up the logged-in state.
            AppGlobals.gNeedTabDataRefresh.put("MW0000009", true);
            AppGlobals.gNeedTabDataRefresh.put("MW0000010", true);

            // Result 2001 tells the caller that the login succeeded.
            mHolder.activity.setResult(CommonConstants.RESULT_CODE_LOGIN_SUCCESS);
            // setResult comes before finish so the result code reaches the activity that opened
            // this screen.
            mHolder.activity.finish();
        }
    }

    /**
     * Set once in the constructor and used by both callbacks.
     */
    final KakaoSyncActivity.JavascriptBridge mHolder;
}
