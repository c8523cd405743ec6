/*
 * Sends the second phone-login step as a form-encoded POST and turns the outcome into queue moves,
 * dialogs and listener calls. run() checks connectivity, builds the SSL Retrofit client if the
 * inherited field is still null, and enqueues the call with the body given to the constructor. The
 * reply arrives asynchronously in mCallBack. mCallBack signals ACTION_RESULT_RUNNEXT, then
 * classifies the reply and sends each error through actionDone, where the dialogs and error
 * notifications are raised. The parsed body is kept in responseBody so the login-error dialog can
 * read the user id later.
 */
package com.solvevio.network.action;

import android.content.Context;

import com.solvevio.R;
import com.solvevio.activity.IntroActivity;
import com.solvevio.common.AppGlobals;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.request.RequestLoginStep2Body;
import com.solvevio.network.response.ResponseLoginStep2;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.LoginErrorDialog;
import com.solvevio.utils.StringValidator;

import java.util.Map;

import app.helpers.UiHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class LoginStep2Action extends Action {

    /**
     * Form fields sent as the POST body. It is set once in the constructor and sent again by every
     * run().
     */
    private RequestLoginStep2Body bodyMap = null;
    private ResponseLoginStep2 responseBody = null;

    /**
     * Prefers the activity AppManager reports as current over the passed context, so later dialogs
     * use that activity as their context. The passed context is used only when no activity is
     * current.
     */
    public LoginStep2Action(Context context, ResponseCallback resultListener, RequestLoginStep2Body body) {
        if(AppManager.getInstance().getCurrentActivity() != null) {
            mContextBase = AppManager.getInstance().getCurrentActivity();
        } else {
            mContextBase = context;
        }
        mResultListenerBase = resultListener;
        bodyMap = body;
    }

    private interface LoginStep2Api {
        @FormUrlEncoded
        @POST(value = "/api/v2/login/phone/step2")
        Call<ResponseLoginStep2> requestLoginStep2(@FieldMap Map<String, String> param);
    }

    private final Callback<ResponseLoginStep2> mCallBack = new Callback<ResponseLoginStep2>() {
        @Override
        public void onFailure(Call<ResponseLoginStep2> call, Throwable t) {
            // The failure kind is found by matching text in the throwable's toString(), so these
            // checks rely on the exception class name appearing there. A malformed-JSON failure
            // finishes the queue with no dialog and no listener call.
            if (t.toString().contains("MalformedJsonException")) {
                ActionQueue.getInstance().finish();
            } else if (t.toString().contains("ConnectException")) {
                // A refused connection shows the server-check notice, using the image URI field
                // from the base class. It leaves the queue and the listener alone.
                AppManager.getInstance().showServerCheckNoticePopup(mContextBase, mSerVerCheckImageUri);
            } else {
                // Any other failure is reported only while AppGlobals.circuitBreakerStatus is
                // true. Otherwise it is dropped with no queue move and no callback.
                if (AppGlobals.circuitBreakerStatus) {
                    actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                }
            }
        }

        @Override
        public void onResponse(Call<ResponseLoginStep2> call, Response<ResponseLoginStep2> response) {
            // The run-next result is signalled before the reply is inspected, so it is raised even
            // when the reply later turns out to be an error.
            actionDone(resultType.ACTION_RESULT_RUNNEXT);

            String type = response.headers().get("Content-Type");
            ResponseLoginStep2 rspBody = response.body();
            // Kept in a field because the ACTION_RESULT_ERROR_RESPONSE branch reads the user id from
            // it; that branch assumes a non-null body.
            responseBody = rspBody;

            // While AppGlobals.gServerBadStatus is set, nothing follows the run-next signal: no
            // listener call and no dialog.
            if (!AppGlobals.gServerBadStatus) {
                if (!checkResponseBody(rspBody)) {
                    // A missing body becomes the intro error when IntroActivity is current and the
                    // generic no-response error otherwise. Neither carries a server message.
                    if (rspBody == null) {
                        if (AppManager.getInstance().getCurrentActivity() instanceof IntroActivity) {
                            actionDone(resultType.ACTION_RESULT_ERROR_INTRO);
                        } else {
                            actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                        }
                    } else {
                        // Only the two server-internal codes get intro-specific handling. Any
                        // other failing code goes to the login error dialog with the server's
                        // message and code. Example: a code equal to
                        // RESPONSE_SERVER_INTERNAL_ERROR1 while IntroActivity is current yields
                        // ACTION_RESULT_ERROR_INTRO.
                        if (rspBody.getResCd().equals(RESPONSE_SERVER_INTERNAL_ERROR1) || rspBody.getResCd().equals(RESPONSE_SERVER_INTERNAL_ERROR2)) {
                            if (AppManager.getInstance().getCurrentActivity() instanceof IntroActivity) {
                                actionDone(rspBody.getResMsg(), resultType.ACTION_RESULT_ERROR_INTRO, rspBody.getResCd());
                            } else {
                                actionDone(rspBody.getResMsg(), resultType.ACTION_RESULT_ERROR_RESPONSE, rspBody.getResCd());
                            }
                        } else {
                            actionDone(rspBody.getResMsg(), resultType.ACTION_RESULT_ERROR_RESPONSE, rspBody.getResCd());
                        }
                    }
                    return;
                }

                // A non-200 reply with a JSON content type is reported; any other non-200 reply is
                // dropped silently. A missing Content-Type header counts as non-JSON.
                if (response.code() != RESPONSE_SUCCESS_CODE) {
                    if (type != null && type.contains("application/json")) {
                        actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                    }
                } else {
                    // On success the listener is optional and receives the parsed body unchanged.
                    if (mResultListenerBase != null) {
                        mResultListenerBase.onResponseResult(rspBody);
                    }
                }
            }
        }
    };

    /**
     * Turns a result into queue and UI effects. The one-argument actionDone used elsewhere in this
     * class is inherited from Action.
     */
    @Override
    protected void actionDone(String message, resultType result, String resCode) {
        // Falling back to result.toString() keeps resCode non-empty for the login error dialog and
        // for the skip callback.
        if (!StringValidator.getInstance().isValidString(resCode)) {
            resCode = result.toString();
        }
        // When the server gives no usable message, two server-error string resources joined by
        // "\n" are shown instead.
        if (!StringValidator.getInstance().isValidString(message)) {
            StringBuilder tmpMessage = new StringBuilder();
            UiHelper.appendResString(mContextBase, R.string.str_network_server_error, tmpMessage, "\n");
            message = UiHelper.appendResStringAndGet(mContextBase, R.string.str_network_server_error_request_check, tmpMessage, "\n");
        }
        // resultType 기준 분기
        switch (result) {
            case ACTION_RESULT_RUNNEXT:
                // Only advances the queue. No dialog is shown and the listener is not called.
                ActionQueue.getInstance().runNext();
                break;
            case ACTION_RESULT_ERROR_DISABLE_NETWORK:
                // On the intro screen the dialog option closes the app, and elsewhere it closes
                // only the dialog. The listener is then told of the error with a null argument.
                if (UiHelper.getCurrentActivity() instanceof IntroActivity) {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, message,
                            mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null);
                } else {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, message,
                            mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                }
                mResultListenerBase.onResponseError(null);
                break;
            case ACTION_RESULT_ERROR_NOT_RESPONSE:
                // Same screen-dependent dialog as the network case, followed by a null error
                // notification to the listener.
                if (UiHelper.getCurrentActivity() instanceof IntroActivity) {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, message,
                            mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null);
                } else {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, message,
                            mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                }
                mResultListenerBase.onResponseError(null);
                break;
            case ACTION_RESULT_ERROR_RESPONSE:
                // The queue is finished before the login error dialog opens. The dialog receives
                // the listener as well, and the user id comes from the stored responseBody.
                ActionQueue.getInstance().finish();
                LoginErrorDialog errorDialog = new LoginErrorDialog();
                errorDialog.setUserId(responseBody.getUserId());
                errorDialog.showLoginErrorDialog(mContextBase, message, resCode, mResultListenerBase);
                mResultListenerBase.onResponseError(null);
                break;
            case ACTION_RESULT_ERROR_SKIP:
                // Skip keeps the queue moving and hands the listener the resolved code rather than
                // the message.
                ActionQueue.getInstance().runNext();
                mResultListenerBase.onResponseError(resCode);
                break;
            case ACTION_RESULT_ERROR_INTRO:
                // Intro errors only show a dialog with the intro-error option. The queue is
                // neither advanced nor finished here, and the listener is not called.
                UiHelper.getAppManager().showCommonOneButtonDialog(mContextBase, message,
                        mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_INTRO_ERROR, null);
                break;
        }
    }

    @Override
    public void run() {
        // Without a network no request is made. The disable-network branch shows its dialog and
        // notifies the listener.
        if (!checkNetwork()) {
            actionDone(resultType.ACTION_RESULT_ERROR_DISABLE_NETWORK);
            return;
        }
        // Built on first use and reused by later runs while the field stays set.
        if (mRetrofitSSL == null) {
            mRetrofitSSL = new Retrofit.Builder()
                    .baseUrl(AppGlobals.SERVER_SSL_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(getDefaultHttpClient())
                    .build();
        }
        // enqueue is asynchronous, so run() returns before any outcome. Every outcome reaches
        // mCallBack.
        mRetrofitSSL.create(LoginStep2Api.class).requestLoginStep2(bodyMap).enqueue(mCallBack);
    }
}
