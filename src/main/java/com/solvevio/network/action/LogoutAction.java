/*
 * Sends a logout request over the SSL base URL and reports the outcome to a ResponseCallback.
 * run() checks the network, lazily builds the shared mRetrofitSSL and enqueues a POST with no
 * body. mCallBack advances the action queue on every reply, then routes failures to actionDone,
 * which chooses between a dialog, the login error dialog and a queue step according to the result
 * type.
 */
package com.solvevio.network.action;

import android.content.Context;

import app.helpers.UiHelper;
import com.solvevio.R;
import com.solvevio.activity.IntroActivity;
import com.solvevio.common.AppGlobals;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.response.BaseResponse;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.LoginErrorDialog;
import com.solvevio.utils.StringValidator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.POST;

public class LogoutAction extends Action {

    /**
     * The activity AppManager reports as current is preferred over the passed context, so dialogs
     * attach to the screen in front; the passed context is only a fallback.
     */
    public LogoutAction(Context context, ResponseCallback resultListener) {
        if (null != AppManager.getInstance().getCurrentActivity()) {
            this.mContextBase = AppManager.getInstance().getCurrentActivity();
        } else {
            this.mContextBase = context;
        }

        this.mResultListenerBase = resultListener;
    }

    @Override
    protected void actionDone(String message, resultType result, String errorCode) {
        // An explicit error code wins over the enum name; for example, errorCode "E1" reports
        // "E1", while a blank code with ERROR_SKIP reports "ACTION_RESULT_ERROR_SKIP".
        String codeName = "";
        if (StringValidator.getInstance().isValidString(errorCode)) {
            codeName = errorCode;
        } else {
            codeName = result.toString();
        }

        if (!StringValidator.getInstance().isValidString(message)) {
            StringBuilder resMsg = new StringBuilder();
            UiHelper.appendResString(this.mContextBase, R.string.str_network_server_error, resMsg, "\n");
            message = UiHelper.appendResStringAndGet(this.mContextBase, R.string.str_network_server_error_request_check, resMsg, "\n");
        }
        switch (result) {
            // No network and no reply share one dialog, and neither notifies the listener.
            case ACTION_RESULT_ERROR_DISABLE_NETWORK:
            case ACTION_RESULT_ERROR_NOT_RESPONSE:
                if (UiHelper.getCurrentActivity() instanceof IntroActivity) {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, message, this.mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null);
                } else {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, message, this.mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                }
                break;
            case ACTION_RESULT_ERROR_INTRO:
                UiHelper.getAppManager().showCommonOneButtonDialog(mContextBase, message, this.mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_INTRO_ERROR, null);
                break;
            // The listener is called without a null check here, so it must be non-null whenever a
            // SKIP result can arrive.
            case ACTION_RESULT_ERROR_SKIP:
                ActionQueue.getInstance().runNext();
                this.mResultListenerBase.onResponseError(codeName);
                break;
            // A server error response ends the queue instead of advancing it, then hands the
            // message, code and listener to LoginErrorDialog.
            case ACTION_RESULT_ERROR_RESPONSE:
                ActionQueue.getInstance().finish();
                new LoginErrorDialog().showLoginErrorDialog(mContextBase, message, codeName, mResultListenerBase);
                break;
            case ACTION_RESULT_RUNNEXT:
                ActionQueue.getInstance().runNext();
                break;
        }
    }

    @Override
    public void run() {

        if (!checkNetwork()) {
            actionDone(resultType.ACTION_RESULT_ERROR_DISABLE_NETWORK);
            return;
        }

        // mRetrofitSSL is built once and reused on later runs, with Gson's default
        // reflection-based conversion.
        if (null == mRetrofitSSL) {
            mRetrofitSSL = new Retrofit.Builder()
                    .baseUrl(AppGlobals.SERVER_SSL_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(getDefaultHttpClient())
                    .build();
        }

        LogoutService logoutService = mRetrofitSSL.create(LogoutService.class);
        Call<BaseResponse> call = logoutService.requestLogout();
        call.enqueue(mCallBack);

    }

    private final Callback<BaseResponse> mCallBack = new Callback<BaseResponse>() {
        @Override
        public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

            // Advancing first means the queue moves on even when the reply below turns out to be
            // an error; gServerBadStatus then suppresses all further handling.
            actionDone(resultType.ACTION_RESULT_RUNNEXT);

            String contentType = response.headers().get("Content-Type");
            BaseResponse result = response.body();

            if (AppGlobals.gServerBadStatus) return;

            // A rejected body is split three ways: no body gives INTRO on the intro screen or
            // NOT_RESPONSE elsewhere; an internal-error code makes the same screen-based choice
            // but carries the server message and code; any other code always gives ERROR_RESPONSE.
            if (!checkResponseBody(result)) {
                if (null == result) {
                    if (AppManager.getInstance().getCurrentActivity() instanceof IntroActivity) {
                        actionDone(resultType.ACTION_RESULT_ERROR_INTRO);
                    } else {
                        actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                    }
                } else {
                    if (result.getResCd().equals(RESPONSE_SERVER_INTERNAL_ERROR1) || result.getResCd().equals(RESPONSE_SERVER_INTERNAL_ERROR2)) {
                        if (AppManager.getInstance().getCurrentActivity() instanceof IntroActivity) {
                            actionDone(result.getResMsg(),  resultType.ACTION_RESULT_ERROR_INTRO, result.getResCd());
                        } else {
                            actionDone(result.getResMsg(), resultType.ACTION_RESULT_ERROR_RESPONSE, result.getResCd());
                        }
                    } else {
                        actionDone(result.getResMsg(), resultType.ACTION_RESULT_ERROR_RESPONSE, result.getResCd());
                    }
                }
                return;
            }
            if (response.code() == RESPONSE_SUCCESS_CODE) {
                if (null != mResultListenerBase) {
                    mResultListenerBase.onResponseResult(result);
                }
            } else {
                // This runs only after checkResponseBody has passed on a non-200 reply. A missing
                // Content-Type header counts as non-JSON.
                if ((contentType != null && contentType.contains("application/json"))) {
                    actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                }
            }
        }

        @Override
        public void onFailure(Call<BaseResponse> call, Throwable t) {
            // Failures are classified by the throwable's text: malformed JSON ends the queue
            // silently, a connect failure shows the server-check popup, and anything else reports
            // NOT_RESPONSE only while the circuit breaker flag is true.
            if (t.toString().contains("MalformedJsonException")) {
                ActionQueue.getInstance().finish();
                return;
            }

            if (t.toString().contains("ConnectException")) {
                AppManager.getInstance().showServerCheckNoticePopup(mContextBase, mSerVerCheckImageUri);
            } else {
                if (AppGlobals.circuitBreakerStatus)
                    actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
            }
        }
    };

    /**
     * The logout call is a POST with no body or parameters; only the SSL base URL and the path
     * define it.
     */
    private interface LogoutService {
        @POST("/api/v2/logout")
        Call<BaseResponse> requestLogout();
    }
}
