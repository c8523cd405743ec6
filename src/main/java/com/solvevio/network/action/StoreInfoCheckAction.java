/*
 * Asks the server for app upgrade and store information, sending the last saved update time, and
 * reports either the parsed reply or an error. run reads the saved time from preferences, checks
 * the network, builds the Retrofit client once and enqueues the request. mCallBack advances the
 * queue on every reply. It maps bad bodies, JSON error replies and circuit-breaker failures to the
 * skip result, which actionDone shows as an intro-error dialog. Only a disabled network reaches
 * the listener's error callback; the other errors are shown as dialogs.
 */
package com.solvevio.network.action;

import android.content.Context;

import com.solvevio.R;
import com.solvevio.activity.IntroActivity;
import com.solvevio.common.AppGlobals;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.response.ResponseStoreInfo;
import com.solvevio.preference.PreferenceStore;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.StringValidator;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class StoreInfoCheckAction extends Action {
    /**
     * Only a context and a listener are kept, and the request carries no caller data beyond the
     * saved update time.
     */
    public StoreInfoCheckAction(Context context, ResponseCallback listener) {
        if(AppManager.getInstance().getCurrentActivity() != null) {
            mContextBase = AppManager.getInstance().getCurrentActivity();
        } else {
            mContextBase = context;
        }

        mResultListenerBase = listener;
    }

    private final Callback<ResponseStoreInfo> mCallBack = new Callback<ResponseStoreInfo>() {

        @Override
        public void onFailure(Call<ResponseStoreInfo> call, Throwable t) {
            // Malformed JSON advances the queue instead of ending it, with no dialog and no
            // listener call.
            if(t.toString().contains("MalformedJsonException")){
                ActionQueue.getInstance().runNext();
            }else if(t.toString().contains("ConnectException")){
                AppManager.getInstance().showServerCheckNoticePopup(mContextBase, mSerVerCheckImageUri);
            }else {
                // Other failures give the skip dialog only while the circuit-breaker flag is set;
                // otherwise the queue is left as it is.
                if(AppGlobals.circuitBreakerStatus == true){
                    actionDone(resultType.ACTION_RESULT_ERROR_SKIP);
                }
            }
        }

        @Override
        public void onResponse(Call<ResponseStoreInfo> call, Response<ResponseStoreInfo> response) {
            // The queue moves on first, so the later steps here only report and never hold the
            // queue back.
            actionDone(resultType.ACTION_RESULT_RUNNEXT);

            String strContentType = response.headers().get("Content-Type");
            ResponseStoreInfo res = response.body();
            if(AppGlobals.gServerBadStatus)
                return;
            // A body that fails the inherited check, or a non-200 JSON reply below, is treated as
            // a skip rather than a response error.
            if (!checkResponseBody(res)) {
                actionDone(resultType.ACTION_RESULT_ERROR_SKIP);
                return;
            }
            // A non-200 reply without a JSON content type is dropped with no dialog and no
            // listener call.
            if (response.code() != HttpURLConnection.HTTP_OK) {
                if (strContentType != null && strContentType.contains("application/json")) {
                    actionDone(resultType.ACTION_RESULT_ERROR_SKIP);
                }
            } else {
                if (mResultListenerBase != null) {
                    mResultListenerBase.onResponseResult(res);
                }

            }
        }
    };

    @Override
    protected void actionDone(String errMsg, resultType ret, String errCd) {
        // When no code is given, the result type's string form is used; only the disabled-network
        // case passes it on.
        if(!StringValidator.getInstance().isValidString(errCd)) {
            errCd = ret.toString();
        }

        if(!StringValidator.getInstance().isValidString(errMsg)) {
            StringBuilder msg = new StringBuilder();
            msg.append(mContextBase.getResources().getString(R.string.str_network_server_error)).append('\n');
            msg.append(mContextBase.getResources().getString(R.string.str_network_server_error_request_check)).append('\n');
            errMsg = msg.toString();
        }

        switch (ret) {
            case ACTION_RESULT_RUNNEXT:
                ActionQueue.getInstance().runNext();
                break;
            // Server and response errors close the app from the dialog while IntroActivity is
            // current and only close the dialog elsewhere. A no-response error always just closes
            // the dialog.
            case ACTION_RESULT_ERROR_SERVER:
                if (AppManager.getInstance().getCurrentActivity() instanceof IntroActivity) {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, errMsg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null);
                } else {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, errMsg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                }
                break;
            case ACTION_RESULT_ERROR_RESPONSE:
                if (AppManager.getInstance().getCurrentActivity() instanceof IntroActivity) {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, errMsg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null);
                } else {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, errMsg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                }
                break;
            case ACTION_RESULT_ERROR_NOT_RESPONSE:
                AppManager.getInstance().showCommonOneButtonDialog(mContextBase, errMsg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                break;
            // A disabled network advances the queue and then passes the code to the listener, with
            // no dialog.
            case ACTION_RESULT_ERROR_DISABLE_NETWORK:
                ActionQueue.getInstance().runNext();
                mResultListenerBase.onResponseError(errCd);
                break;
            // The skip dialog uses the intro-error option whatever activity is current.
            case ACTION_RESULT_ERROR_SKIP:
                AppManager.getInstance().showCommonOneButtonDialog(mContextBase, errMsg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_INTRO_ERROR, null);
                break;
            default:
                break;
        }

    }

    @Override
    public void run() {
        // The saved update time defaults to an empty string, which is still sent as an empty
        // store_updateDtm value.
        String lastUpdateDtm = new PreferenceStore().getString("preference_category_dtm", "");

        if (!checkNetwork()) {
            actionDone(resultType.ACTION_RESULT_ERROR_DISABLE_NETWORK);
            return;
        }

        // The client is built once per action instance and kept in the inherited mRetrofit.
        if (mRetrofit == null) {
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(AppGlobals.SERVER_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(getDefaultHttpClient())
                    .build();
        }

        StoreInfoService service = mRetrofit.create(StoreInfoService.class);

        service.requestStoreInfoCheck(lastUpdateDtm).enqueue(mCallBack);
    }

    private interface StoreInfoService {
        @GET("/api/v2/app/upgrades")
        Call<ResponseStoreInfo> requestStoreInfoCheck(@Query("store_updateDtm") String updateDtm);
    }
}
