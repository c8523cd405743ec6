/*
 * Asks the server about this app version for the current device OS as one step of the shared
 * ActionQueue and hands the ResponseVersionCheck result to a ResponseCallback. run() returns early
 * when offline, builds the inherited Retrofit client if none exists yet, and enqueues a GET with
 * the OS name and the version. A body that passes the inherited check and arrives with the success
 * code goes to onResponseResult. Most failures map to ACTION_RESULT_ERROR_SKIP, which advances the
 * queue and reports the enum name as the error code through onResponseError.
 */
package com.solvevio.network.action;

import android.content.Context;

import com.solvevio.R;
import com.solvevio.activity.IntroActivity;
import com.solvevio.common.AppGlobals;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.response.ResponseVersionCheck;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.Logger;
import com.solvevio.utils.StringValidator;

import okhttp3.Headers;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 버전 체크
 *
 */
public class VersionCheckAction extends Action {
    /**
     * Sent unchanged as the i_sAppVer query parameter.
     */
    private final String mAppVersion;
    /**
     * Interface module
     */
    private interface VersionCheckApi {
        /**
         * Retrofit turns this method into a GET with i_sDeviceOs and i_sAppVer as query
         * parameters.
         */
        @GET("/api/v2/app/version")
        Call<ResponseVersionCheck> requestVersionCheck(@Query("i_sDeviceOs") String i_sDeviceOs, @Query("i_sAppVer") String i_sAppVer);
    }

    /**
     * 버전 체크
     */
    private final Callback<ResponseVersionCheck> mCallBack = new Callback<ResponseVersionCheck>() {
        @Override
        public void onFailure(Call<ResponseVersionCheck> call, Throwable t) {
            if (t.toString().contains("MalformedJsonException")) {
                // Unlike the other actions, a malformed-JSON failure advances the queue with
                // runNext instead of finishing it.
                ActionQueue.getInstance().runNext();
            } else if (t.toString().contains("ConnectException")) {
                AppManager.getInstance().showServerCheckNoticePopup(mContextBase, mSerVerCheckImageUri);
            } else if (AppGlobals.circuitBreakerStatus) {
                Logger.LogD("ResponseVersionCheck onFailure");
                // The listener is notified with the code "ACTION_RESULT_ERROR_SKIP", because no
                // status code is supplied here.
                actionDone(resultType.ACTION_RESULT_ERROR_SKIP);
            }
        }

        @Override
        public void onResponse(Call<ResponseVersionCheck> call, Response<ResponseVersionCheck> response) {
            // The queue is advanced first, before the status code and body are examined.
            actionDone(resultType.ACTION_RESULT_RUNNEXT);

            Headers headers = response.headers();

            String contentType = headers.get("Content-Type");
            ResponseVersionCheck body = response.body();
            Logger.LogD("VersionCheck Header: " + headers);

            if(AppGlobals.gServerBadStatus) return;

            // The body check comes before the status check, so a body that fails it is skipped
            // whatever the status code is.
            if(!checkResponseBody(body)) {
                actionDone(resultType.ACTION_RESULT_ERROR_SKIP);

                return;
            }

            // A non-success code is reported only when the Content-Type contains
            // "application/json"; otherwise the response gets no further handling.
            if(response.code() != RESPONSE_SUCCESS_CODE) {
                if(contentType != null && contentType.contains("application/json")) {
                    actionDone(resultType.ACTION_RESULT_ERROR_SKIP);
                }
            }
            else
            {
                // Only a success-code response whose body passed the check reaches the listener.
                if(mResultListenerBase != null) {
                    mResultListenerBase.onResponseResult(body);
                }
            }
        }
    };

    /**
     * Constructor
     */
    public VersionCheckAction(Context i_Context, String i_sAppVer, ResponseCallback i_VersionCallback) {
        super();
        // The foreground activity, when one is tracked, is preferred over the passed context;
        // mContextBase is then used for string lookups and dialogs.
        if(AppManager.getInstance().getCurrentActivity() != null) {
            mContextBase = AppManager.getInstance().getCurrentActivity();
        } else {
            mContextBase = i_Context;
        }
        mAppVersion = i_sAppVer;
        // The error branches of actionDone call this listener without a null check, so it must be
        // non-null whenever an error can be reported.
        mResultListenerBase = i_VersionCallback;
    }

    /**
     * Result handler
     * @param i_sResult	resultType
     */
    @Override
    protected void actionDone(String i_sMessage, resultType i_sResult, String i_sHttpStatsCode) {
        // The code falls back to the enum name; the ACTION_RESULT_ERROR branch appends it to the
        // message, giving "...\n[ACTION_RESULT_ERROR]".
        if (!StringValidator.getInstance().isValidString(i_sHttpStatsCode))
            i_sHttpStatsCode = i_sResult.toString();

        String sMessage = i_sMessage;

        if(!StringValidator.getInstance().isValidString(sMessage)) {
            StringBuilder sNot = new StringBuilder();
            sNot.append(mContextBase.getString(R.string.str_network_server_error)).append("\n");
            sNot.append(mContextBase.getString(R.string.str_network_server_error_request_check)).append("\n");
            sMessage = sNot.toString();
        }

        switch(i_sResult) {
            case ACTION_RESULT_RUNNEXT:
                Logger.LogD("ResponseVersionCheck ACTION_RESULT_RUNNEXT popup EXECUTE!");
                ActionQueue.getInstance().runNext();
                break;
            // The queue is advanced before the listener is told, and no dialog is shown.
            case ACTION_RESULT_ERROR_SKIP:
                Logger.LogD("ResponseVersionCheck ACTION_RESULT_ERROR_SKIP popup EXECUTE!");
                ActionQueue.getInstance().runNext();
                mResultListenerBase.onResponseError(i_sHttpStatsCode);
                break;
            // The queue is finished before the dialog appears, so no further queued action runs.
            case ACTION_RESULT_ERROR_CIRCUIT_BREAKER:
                ActionQueue.getInstance().finish();
                AppManager.getInstance().showCommonOneButtonDialog(mContextBase, sMessage, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                mResultListenerBase.onResponseError(i_sHttpStatsCode);
                break;
            // These two cases neither advance the queue nor notify the listener; on the intro
            // screen the dialog option closes the app.
            case ACTION_RESULT_ERROR_DISABLE_NETWORK:
            case ACTION_RESULT_ERROR_NOT_RESPONSE:
                if(AppManager.getInstance().getCurrentActivity() instanceof IntroActivity) {
                    Logger.LogD("ResponseVersionCheck ACTION_RESULT_ERROR_DISABLE_NETWORK and ACTION_RESULT_ERROR_NOT_RESPONSE popup EXECUTE!");
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, sMessage, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null);
                } else {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, sMessage, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                }
                break;
            case ACTION_RESULT_ERROR:
                ActionQueue.getInstance().runNext();
                // The status code is appended in brackets after the message text.
                AppManager.getInstance().showCommonOneButtonDialog(mContextBase, sMessage + "[" + i_sHttpStatsCode + "]", mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_INTRO_ERROR, null);
                mResultListenerBase.onResponseError(i_sHttpStatsCode);

                break;

        }
    }

    /**
     * 버전 체크
     */
    @Override
    public void run() {
        if(!checkNetwork()) {
            actionDone(resultType.ACTION_RESULT_ERROR_DISABLE_NETWORK);
            return;
        }

        // mRetrofit is inherited and built only when null, so a later run() on the same instance
        // reuses it.
        if(mRetrofit == null) {
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(AppGlobals.SERVER_BASE_URL)
                    .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                    .client(getDefaultHttpClient())
                    .build();
        }

        VersionCheckApi requestInterface = mRetrofit.create(VersionCheckApi.class);
        // The OS name is read from CommonUtil on each run, and the version passed to the
        // constructor is sent with it.
        Call<ResponseVersionCheck> call = requestInterface.requestVersionCheck(CommonUtil.getInstance().getDeviceOsName(), mAppVersion);
        call.enqueue(mCallBack);
    }
}
