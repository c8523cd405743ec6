/*
 * Applies a KakaoSync response to the login screen. It stores the sync URL and the banner URL on
 * the activity, shows the KakaoSync layout for a valid sync URL, and shows or hides the new-join
 * image according to the banner flag; errors are ignored.
 */
package com.solvevio.activity;

import android.view.View;

import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.response.ResponseKakaoSync;
import com.solvevio.utils.StringValidator;

class KakaoSyncResponseCallback implements ResponseCallback<ResponseKakaoSync>
{
    KakaoSyncResponseCallback(LoginActivity activity)
    {
        mActivity = activity;
    }

    @Override
    public void onResponseResult(ResponseKakaoSync response)
    {
        mActivity.kakaoSyncUrl = response.getKakaoSyncUri();
        // The layout is only ever made visible here; an invalid URL leaves it as it was.
        if (StringValidator.getInstance().isValidString(mActivity.kakaoSyncUrl))
        {
            mActivity.kakaoSyncLayout.setVisibility(View.VISIBLE);
        }
        mActivity.currentUrl = response.getBanner_uri();
        String flag = response.getFlag_banner();
        // The flag counts as on for "Y" in any letter case; any other value hides the image.
        if (StringValidator.getInstance().isValidString(flag) && flag.equalsIgnoreCase("Y"))
        {
            if (mActivity.newJoinUserImage != null)
            {
                mActivity.newJoinUserImage.setVisibility(View.VISIBLE);
                mActivity.newJoinUserImage.requestFocus();
            }
        }
        else
        {
            mActivity.newJoinUserImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResponseError(String errorMessage){}

    final LoginActivity mActivity;
}
