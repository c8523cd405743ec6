/*
 * Sends one device-setting change to the server as a PUT on the device's resource, chosen by the
 * setting type given at construction. run() checks the network, builds the Retrofit client if
 * needed and reads the stored device number. It then enqueues the one call whose query flags match
 * the type, taking the flag values from the ResponseSetting passed in. mCallBack reports
 * ACTION_RESULT_RUNNEXT for every reply, turns a rejected or non-200 JSON reply into
 * ACTION_RESULT_ERROR_SKIP and hands a good one to onResponseResult. ACTION_RESULT_ERROR_SKIP
 * keeps the queue moving and passes the code to the listener instead of showing a dialog.
 */
package com.solvevio.network.action;

import android.content.Context;

import com.solvevio.R;
import com.solvevio.activity.IntroActivity;
import com.solvevio.common.AppGlobals;
import com.solvevio.common.CommonConstants;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.response.ResponseSetting;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.StringValidator;
import com.solvevio.preference.PreferenceStore;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Path;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public class SettingUpdateAction extends Action {

    private interface SettingUpdateApi {

        @PUT("/api/v2/app/devices/{i_sDeviceNum}")
        Call<ResponseSetting> requestSettingUpdateAutoLogIn(@Path("i_sDeviceNum") String pDeviceNum,     // 디바이스번호
                                                           @Query("i_sDeviceOsVer") String pOsVer,       // OS버전
                                                           @Query("i_sFlagAutologin") String pFlagAutoLogin  // 자동로그인설정값
        );

        @PUT("/api/v2/app/devices/{i_sDeviceNum}")
        Call<ResponseSetting> requestSettingUpdateGcm(@Path("i_sDeviceNum") String pDeviceNum,      // 디바이스번호
                                                    @Query("i_sDeviceOsVer") String pOsVer,        // OS버전
                                                    @Query("i_sFlagGcm") String pFlagGcm           // 푸시설정값(APP전체)
        );

        /**
         * Same as requestSettingUpdateGcm but also carries i_sFcmid; run() uses it only when the
         * FCM token is neither null nor empty.
         */
        @PUT("/api/v2/app/devices/{i_sDeviceNum}")
        Call<ResponseSetting> requestSettingUpdateGcmWithFcmId(@Path("i_sDeviceNum") String pDeviceNum,      // 디바이스번호
                                                              @Query("i_sFcmid") String pFcmId,             // FCM ID
                                                              @Query("i_sDeviceOsVer") String pOsVer,       // OS버전
                                                              @Query("i_sFlagGcm") String pFlagGcm          // 푸시설정값(APP전체)
        );

        @PUT("/api/v2/app/devices/{i_sDeviceNum}")
        Call<ResponseSetting> requestSettingUpdateAdPush(@Path("i_sDeviceNum") String pDeviceNum,      // 디바이스번호
                                                        @Query("i_sDeviceOsVer") String pOsVer,        // OS버전
                                                        @Query("i_sFlagAdPush") String pFlagAdPush     // 광고성푸시설정값
        );

        @PUT("/api/v2/app/devices/{i_sDeviceNum}")
        Call<ResponseSetting> requestSettingUpdateMdm(@Path("i_sDeviceNum") String pDeviceNum,      // 디바이스번호
                                                    @Query("i_sDeviceOsVer") String pOsVer,        // OS버전
                                                    @Query("i_sFlagMdm") String pFlagMdm           // MDM설정값
        );

        @PUT("/api/v2/app/devices/{i_sDeviceNum}")
        Call<ResponseSetting> requestSettingUpdateEmail(@Path("i_sDeviceNum") String pDeviceNum,      // 디바이스번호
                                                      @Query("i_sDeviceOsVer") String pOsVer,        // OS버전
                                                      @Query("i_sFlagEmail") String pFlagEMail       // 이메일설정값
        );

        @PUT("/api/v2/app/devices/{i_sDeviceNum}")
        Call<ResponseSetting> requestSettingUpdateSms(@Path("i_sDeviceNum") String pDeviceNum,      // 디바이스번호
                                                    @Query("i_sDeviceOsVer") String pOsVer,        // OS버전
                                                    @Query("i_sFlagSms") String pFlagSMS           // SMS설정값
        );

        /**
         * Full popup form that sends push, ad-push and location flags together with the FCM token;
         * run() picks it when the ad-push flag is a valid string.
         */
        @PUT("/api/v2/app/devices/{i_sDeviceNum}")
        Call<ResponseSetting> requestLocationAndPushPopup(@Path("i_sDeviceNum") String pDeviceNum,      // 디바이스번호
                                         @Query("i_sDeviceOsVer") String pOsVer,        // OS버전
                                         @Query("i_sFcmid") String pFcmId,              // FCM ID
                                         @Query("i_sFlagGcm") String pFlagGcm,        // 푸시설정값(APP전체)
                                         @Query("i_sFlagAdPush") String pFlagAdPush,    // 광고성푸시설정값
                                         @Query("i_sFlagLoc") String pFlagLoc           // 위치정보설정값
        );

        /**
         * Short overload with only the OS version and location flag, the same query set that
         * requestSettingUpdateLocation sends.
         */
        @PUT("/api/v2/app/devices/{i_sDeviceNum}")
        Call<ResponseSetting> requestLocationAndPushPopup(@Path("i_sDeviceNum") String pDeviceNum,      // 디바이스번호
                                         @Query("i_sDeviceOsVer") String pOsVer,        // OS버전
                                         @Query("i_sFlagLoc") String pFlagLoc           // 위치정보설정값
        );

        /**
         * The only call here that sends no OS version, just the FCM token.
         */
        @PUT("/api/v2/app/devices/{i_sDeviceNum}")
        Call<ResponseSetting> requestSettingUpdateFcmId(@Path("i_sDeviceNum") String pDeviceNum,      // 디바이스번호
                                     @Query("i_sFcmid") String pFcmId               // Fcm ID
        );

        @PUT("/api/v2/app/devices/{i_sDeviceNum}")
        Call<ResponseSetting> requestSettingUpdateLocation(@Path("i_sDeviceNum") String pDeviceNum,      // 디바이스번호
                                                         @Query("i_sDeviceOsVer") String pOsVer,        // OS버전
                                                         @Query("i_sFlagLoc") String pFlagLoc           // 위치정보설정값
        );
    }

    /**
     * CommonConstants setting code; run() switches on it to choose the endpoint.
     */
    private final int type;
    private final Callback<ResponseSetting> mCallBack =
            new Callback<ResponseSetting>() {
                @Override
                public void onFailure(Call<ResponseSetting> call, Throwable t) {
                    // Here malformed JSON moves on to the next action rather than finishing the
                    // queue. Other failures become ACTION_RESULT_ERROR_SKIP only while
                    // AppGlobals.circuitBreakerStatus is true; with it false, nothing further
                    // happens.
                    if (t.toString().contains("MalformedJsonException")) {
                        ActionQueue.getInstance().runNext();
                    } else if (t.toString().contains("ConnectException")) {
                        AppManager.getInstance().showServerCheckNoticePopup(mContextBase, mSerVerCheckImageUri);
                    } else if (AppGlobals.circuitBreakerStatus) {
                        actionDone(resultType.ACTION_RESULT_ERROR_SKIP);
                    }
                }

                @Override
                public void onResponse(Call<ResponseSetting> call, Response<ResponseSetting> response) {
                    // RUNNEXT is reported before the reply is checked, whatever the outcome.
                    actionDone(resultType.ACTION_RESULT_RUNNEXT);
                    String contentType = response.headers().get("Content-Type");
                    ResponseSetting body = response.body();

                    // With the server flagged bad, the reply is dropped after the RUNNEXT step.
                    if (AppGlobals.gServerBadStatus == true) {
                        return;
                    }

                    // A body rejected by checkResponseBody, null or not, goes to the listener as a
                    // skip rather than raising a dialog.
                    if (!checkResponseBody(body)) {
                        actionDone(resultType.ACTION_RESULT_ERROR_SKIP);
                        return;
                    }

                    if (response.code() != RESPONSE_SUCCESS_CODE) {
                        // A non-200 reply is reported only when it declares JSON; other content
                        // types, or none, are dropped.
                        if (contentType != null && contentType.contains("application/json")) {
                            actionDone(resultType.ACTION_RESULT_ERROR_SKIP);
                        }
                    } else {
                        // With no listener, a good reply is simply not delivered.
                        if (mResultListenerBase != null) {
                            mResultListenerBase.onResponseResult(body);
                        }
                    }
                }
            };
    /**
     * Source of the OS version and flag values read in run(). It is needed for every type except
     * UPDATE_FCM_TOKEN, which reads only the FCM token.
     */
    private ResponseSetting mResponseSetting;

    /**
     * The activity AppManager reports as current is preferred over pContext, so dialogs attach to
     * the foreground screen when there is one.
     */
    public SettingUpdateAction(Context pContext, int settingType, ResponseCallback resultListenerBase, ResponseSetting responseSetting) {
        if (AppManager.getInstance().getCurrentActivity() != null)
            this.mContextBase = AppManager.getInstance().getCurrentActivity();
        else
            this.mContextBase = pContext;

        type = settingType;
        // The listener may be null; each use of it in this class checks for that first.
        mResultListenerBase = resultListenerBase;
        mResponseSetting = responseSetting;
    }

    @Override
    protected void actionDone(String errMsg, resultType result, String errCode) {
        // Blank inputs get defaults. A blank code becomes result.toString(), so a skip without a
        // code reaches onResponseError as "ACTION_RESULT_ERROR_SKIP" when the enum keeps its
        // default toString. A blank message becomes two server-error resource strings, each ending
        // in a newline.
        if (false == StringValidator.getInstance().isValidString(errCode))
            errCode = result.toString();

        if (false == StringValidator.getInstance().isValidString(errMsg))
            errMsg = mContextBase.getString(R.string.str_network_server_error) + "\n"
                    + mContextBase.getString(R.string.str_network_server_error_request_check) + "\n";
        switch (result) {
            case ACTION_RESULT_RUNNEXT:
                ActionQueue.getInstance().runNext();
                break;
            case ACTION_RESULT_ERROR_DISABLE_NETWORK:
                // On the Intro screen the confirm button closes the app, elsewhere only the
                // dialog; unlike ERROR_SKIP, the dialog cases do not call the listener.
                if (AppManager.getInstance().getCurrentActivity() instanceof IntroActivity)
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, errMsg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null);
                else
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, errMsg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                break;
            case ACTION_RESULT_ERROR_NOT_RESPONSE:
                if (AppManager.getInstance().getCurrentActivity() instanceof IntroActivity)
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, errMsg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null);
                else
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, errMsg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                break;
            case ACTION_RESULT_ERROR_RESPONSE:
                AppManager.getInstance().showCommonOneButtonDialog(mContextBase, errMsg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                break;
            case ACTION_RESULT_ERROR_SKIP:
                // The queue moves on first, then the listener gets the error code; the listener
                // call is skipped when none was given.
                ActionQueue.getInstance().runNext();
                if (mResultListenerBase != null)
                    mResultListenerBase.onResponseError(errCode);
                break;
            case ACTION_RESULT_ERROR_INTRO:
                AppManager.getInstance().showCommonOneButtonDialog(mContextBase, errMsg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_INTRO_ERROR, null);
                break;
            default:
                break;
        }
    }

    @Override
    public void run() {
        if (!checkNetwork()) {
            actionDone(resultType.ACTION_RESULT_ERROR_DISABLE_NETWORK);
            return;
        }

        // Built only while the inherited mRetrofitSSL is null, so later runs reuse the client with
        // the SSL base URL and the default HTTP client.
        if (mRetrofitSSL == null) {
            mRetrofitSSL = new Retrofit.Builder()
                    .baseUrl(AppGlobals.SERVER_SSL_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(getDefaultHttpClient())
                    .build();
        }

        // A fresh API proxy is made on every run; only the Retrofit instance is cached.
        final SettingUpdateApi mSettingApi = mRetrofitSSL.create(SettingUpdateApi.class);
        new PreferenceStore();
        // The device number comes from AppManager.getDecodeData and fills the {i_sDeviceNum} path
        // segment. Retrofit refuses a null @Path value, so a number must already be stored before
        // any case below runs.
        String pDeviceNum = AppManager.getInstance().getDecodeData("preference_device_number", "AES256_DEVICE_NUMBER");
        // A type with no matching case enqueues nothing, so mCallBack never fires and actionDone
        // is not called for that run.
        switch (type) {
            // 자동로그인 설정
            case CommonConstants.SETTING_PUSH_AUTO_LOG_IN:
                mSettingApi.requestSettingUpdateAutoLogIn(pDeviceNum,       // 디바이스번호
                                mResponseSetting.getI_sDeviceOsVer(),
                                mResponseSetting.getI_sFlagAutologin()            // 자동로그인 설정값
                        )
                        .enqueue(mCallBack);
                break;

            // 푸시 설정
            case CommonConstants.SETTING_PUSH_GCM_ON:
                // The token is sent only when present: null or "" selects the call without
                // i_sFcmid, anything else the call that carries it.
                if (CommonUtil.getInstance().getFCMToken() == null
                        || "".equals(CommonUtil.getInstance().getFCMToken())) {
                    mSettingApi.requestSettingUpdateGcm(pDeviceNum,       // 디바이스번호
                                    mResponseSetting.getI_sDeviceOsVer(),   // OS버전
                                    mResponseSetting.getI_sFlagGcm()           // 푸시 전체 사용여부
                            )
                            .enqueue(mCallBack);
                } else {
                    mSettingApi.requestSettingUpdateGcmWithFcmId(pDeviceNum,       // 디바이스번호
                                    CommonUtil.getInstance().getFCMToken(),  // FCM ID
                                    mResponseSetting.getI_sDeviceOsVer(),   // OS버전
                                    mResponseSetting.getI_sFlagGcm()           // 푸시 전체 사용여부
                            )
                            .enqueue(mCallBack);
                }
                break;

            case CommonConstants.SETTING_PUSH_AD:
                mSettingApi.requestSettingUpdateAdPush(pDeviceNum,       // 디바이스번호
                                mResponseSetting.getI_sDeviceOsVer(),       // OS버전
                                mResponseSetting.getI_sFlagAdPush()  // 광고성 푸시 설정
                        )
                        .enqueue(mCallBack);
                break;
            // MDM설정
            case CommonConstants.SETTING_PUSH_MDM:
                mSettingApi.requestSettingUpdateMdm(pDeviceNum,
                                mResponseSetting.getI_sDeviceOsVer(),       // OS버전
                                mResponseSetting.getI_sFlagMdm()
                        )
                        .enqueue(mCallBack);
                break;
            // 이메일 설정
            case CommonConstants.SETTING_PUSH_EMAIL:
                mSettingApi.requestSettingUpdateEmail(pDeviceNum,
                                mResponseSetting.getI_sDeviceOsVer(),       // OS버전
                                mResponseSetting.getI_sFlagEmail()  // 이메일 설정
                        )
                        .enqueue(mCallBack);
                break;

            // SMS설정
            case CommonConstants.SETTING_PUSH_SMS:
                mSettingApi.requestSettingUpdateSms(pDeviceNum,       // 디바이스번호
                                mResponseSetting.getI_sDeviceOsVer(),       // OS버전
                                mResponseSetting.getI_sFlagSms()    // SMS 설정
                        )
                        .enqueue(mCallBack);
                break;

            // 푸시 알림 설정
            case CommonConstants.SETTING_PUSH_GCM_OFF:
                // Turning push off uses the same call as the no-token branch of
                // SETTING_PUSH_GCM_ON, so no FCM token is sent even when one exists.
                mSettingApi.requestSettingUpdateGcm(pDeviceNum,       // 디바이스번호
                                mResponseSetting.getI_sDeviceOsVer(),       // OS버전
                                mResponseSetting.getI_sFlagGcm()  // 푸시알림 설정
                        )
                        .enqueue(mCallBack);
                break;

            case CommonConstants.LOCATION_AND_PUSH_AGREE_POPUP:
                // A valid ad-push flag selects the full form, which also carries the push flag and
                // FCM token; otherwise only the OS version and location flag are sent. In the full
                // form a null token is left out by Retrofit rather than sent.
                if (StringValidator.getInstance().isValidString(mResponseSetting.getI_sFlagAdPush())) {
                    mSettingApi.requestLocationAndPushPopup(pDeviceNum, // 디바이스번호
                                    mResponseSetting.getI_sDeviceOsVer(),                                     // OS버전
                                    CommonUtil.getInstance().getFCMToken(), // FCM ID
                                    mResponseSetting.getI_sFlagGcm(),       // 푸시 전체 사용여부
                                    mResponseSetting.getI_sFlagAdPush(),    // 광고성 푸시 설정
                                    mResponseSetting.getI_sFlagLocation()   // 위치정보 설정
                            )
                            .enqueue(mCallBack);
                } else {
                    mSettingApi.requestLocationAndPushPopup(pDeviceNum, // 디바이스번호
                                    mResponseSetting.getI_sDeviceOsVer(),                                     // OS버전
                                    mResponseSetting.getI_sFlagLocation()   // 위치정보 설정
                            )
                            .enqueue(mCallBack);
                }
                break;

            case CommonConstants.UPDATE_FCM_TOKEN:
                // Only the device number and current FCM token are sent, and mResponseSetting is
                // not read, so it may be null for this type.
                mSettingApi.requestSettingUpdateFcmId(pDeviceNum,   // 디바이스번호
                                CommonUtil.getInstance().getFCMToken()  // FCM ID
                        )
                        .enqueue(mCallBack);
                break;

            case CommonConstants.SETTING_PUSH_LOCATION:
                // Sends the same query set as the short popup form: OS version and location flag.
                mSettingApi.requestSettingUpdateLocation(pDeviceNum, // 디바이스번호
                                mResponseSetting.getI_sDeviceOsVer(),      // OS버전
                                mResponseSetting.getI_sFlagLocation()   // 위치정보 설정
                        )
                        .enqueue(mCallBack);
                break;
        }
    }


}
