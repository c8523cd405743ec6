package com.solvevio.activity;

import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.response.ResponseGetSetting;
import com.solvevio.preference.PreferenceStore;

/**
 * Fills the settings screen from this device's stored flags (DeviceSettingAction). Auto login is
 * not kept by the server, so its switch follows the local remember-login preference, which the
 * login screen and the switch itself write.
 */
class SettingLoadCallback implements ResponseCallback<ResponseGetSetting>
{
    SettingLoadCallback(SettingActivity activity) { mActivity = activity; }

    @Override
    public void onResponseResult(ResponseGetSetting response)
    {
        // Without an existing settingResponse the server flags are dropped, and only the loading
        // view is taken away.
        if (response != null && mActivity.settingResponse != null)
        {
            // The default is true, so a device that never wrote the preference shows auto login as
            // on.
            mActivity.settingResponse.setI_sFlagAutologin(new PreferenceStore().getBoolean("preference_login_checkbox", true));
            mActivity.settingResponse.setI_sFlagGcm(response.getV_flag_push());
            mActivity.settingResponse.setI_sFlagAdPush(response.getV_flag_ad_push());
            mActivity.settingResponse.setI_sFlagMdm(response.getV_flag_mdm());
            mActivity.settingResponse.setI_sFlagEmail(response.getV_flag_email());
            mActivity.settingResponse.setI_sFlagSms(response.getV_flag_sms());
            mActivity.settingResponse.setI_sFlagLocation(response.isFlagLoc());
            // refreshSettings also takes the loading view away.
            mActivity.refreshSettings();
        }
        else
        {
            // A null response also ends up here, so the loading view never stays up.
            SettingActivity.hideLoadingProgress(mActivity);
        }
    }

    @Override
    public void onResponseError(String errorMessage)
    {
        // The action has already shown the error; the switches keep their disabled state.
        SettingActivity.hideLoadingProgress(mActivity);
    }

    final SettingActivity mActivity;
}
