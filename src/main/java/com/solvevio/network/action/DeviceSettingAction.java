/*
 * Fetches one device's setting record with a GET keyed by the device number from
 * AppManager.getDecodeData, and relays it to a ResponseCallback. run checks the network, builds
 * the SSL Retrofit client if it does not exist yet, and enqueues the call. mCallBack always
 * advances the ActionQueue first. It then either hands the body to the listener or routes an error
 * result through actionDone. actionDone turns each result type into a queue step, a one-button
 * dialog or a listener error, using the mContextBase and mResultListenerBase set in the
 * constructor.
 */
package com.solvevio.network.action;

import android.content.Context;

import com.solvevio.R;
import com.solvevio.activity.IntroActivity;
import com.solvevio.common.AppGlobals;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.response.ResponseGetSetting;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.StringValidator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Reads this device's push, marketing and location flags from the device resource that
 * SettingUpdateAction writes, over the SSL base URL.
 */
public class DeviceSettingAction extends Action {

    private interface DeviceSettingApi {
        @GET("/api/v2/app/devices/{i_sDeviceNum}")
        Call<ResponseGetSetting> requestDeviceSetting(@Path("i_sDeviceNum") String pDeviceNum);
    }

    private final Callback<ResponseGetSetting> mCallBack = new Callback<ResponseGetSetting>() {
        @Override
        public void onFailure(Call<ResponseGetSetting> call, Throwable t) {
            // Failures are sorted by the exception text. Malformed JSON ends the whole queue, and
            // a connection failure shows the server-check popup. Any other failure is reported
            // only while the circuit breaker flag is set; otherwise nothing is called and the
            // queue is not advanced from here.
            if (t.toString().contains("MalformedJsonException")) {
                ActionQueue.getInstance().finish();
            } else if (t.toString().contains("ConnectException")) {
                AppManager.getInstance().showServerCheckNoticePopup(mContextBase, mSerVerCheckImageUri);
            } else if (AppGlobals.circuitBreakerStatus) {
                actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
            }
        }

        @Override
        public void onResponse(Call<ResponseGetSetting> call, Response<ResponseGetSetting> response) {
            // The queue moves on before the body is inspected, so the error dialogs below never
            // hold up the next queued action.
            actionDone(resultType.ACTION_RESULT_RUNNEXT);
            String contentType = response.headers().get("Content-Type");
            ResponseGetSetting body = response.body();

            if (AppGlobals.gServerBadStatus) {
                return;
            }

            // A body that fails validation becomes a no-response error when it is null. Otherwise
            // it becomes a response error carrying the server's message and code, which the
            // listener then receives.
            if (!checkResponseBody(body)) {
                if (body == null) {
                    actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                } else {
                    actionDone(body.getResMsg(), resultType.ACTION_RESULT_ERROR_RESPONSE, body.getResCd());
                }
                return;
            }

            // This is reached only with a valid body. A non-200 status reports an error only for a
            // JSON content type, and otherwise ends with no dialog or callback.
            if (response.code() != RESPONSE_SUCCESS_CODE) {
                if (contentType != null && contentType.contains("application/json")) {
                    actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                }
            } else {
                if (mResultListenerBase != null) {
                    mResultListenerBase.onResponseResult(body);
                }
            }
        }
    };

    /**
     * The current activity is preferred so dialogs have a window-bearing context; the passed
     * context is only the fallback.
     */
    public DeviceSettingAction(Context pContext, ResponseCallback resultListenerBase) {
        if (AppManager.getInstance().getCurrentActivity() != null)
            this.mContextBase = AppManager.getInstance().getCurrentActivity();
        else
            this.mContextBase = pContext;

        mResultListenerBase = resultListenerBase;
    }

    @Override
    protected void actionDone(String errMsg, resultType result, String errCode) {
        // An invalid code is replaced by the result type's string form, so the listener never gets
        // an empty code. A missing message becomes the two local server-error lines, each followed
        // by a newline.
        if (!StringValidator.getInstance().isValidString(errCode))
            errCode = result.toString();

        if (!StringValidator.getInstance().isValidString(errMsg))
            errMsg = mContextBase.getString(R.string.str_network_server_error) + "\n"
                    + mContextBase.getString(R.string.str_network_server_error_request_check) + "\n";

        switch (result) {
            case ACTION_RESULT_RUNNEXT:
                ActionQueue.getInstance().runNext();
                break;
            case ACTION_RESULT_ERROR_DISABLE_NETWORK:
            case ACTION_RESULT_ERROR_NOT_RESPONSE:
                // On the intro screen the dialog uses the close-app option, and elsewhere the
                // close-dialog option. A response error always uses close-dialog, even on the
                // intro screen.
                if (AppManager.getInstance().getCurrentActivity() instanceof IntroActivity)
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, errMsg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null);
                else
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, errMsg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                if (mResultListenerBase != null)
                    mResultListenerBase.onResponseError(errCode);
                break;
            case ACTION_RESULT_ERROR_RESPONSE:
                AppManager.getInstance().showCommonOneButtonDialog(mContextBase, errMsg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                if (mResultListenerBase != null)
                    mResultListenerBase.onResponseError(errCode);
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

        if (mRetrofitSSL == null) {
            mRetrofitSSL = new Retrofit.Builder()
                    .baseUrl(AppGlobals.SERVER_SSL_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(getDefaultHttpClient())
                    .build();
        }

        DeviceSettingApi api = mRetrofitSSL.create(DeviceSettingApi.class);
        // The device number is stored encoded, as SettingUpdateAction reads it.
        String pDeviceNum = AppManager.getInstance().getDecodeData("preference_device_number", "AES256_DEVICE_NUMBER");
        api.requestDeviceSetting(pDeviceNum).enqueue(mCallBack);
    }
}
