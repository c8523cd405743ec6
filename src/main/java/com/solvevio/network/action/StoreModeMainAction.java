/*
 * Loads the store-mode main screen data with a parameterless GET and reports it to a
 * ResponseCallback. run() checks connectivity, builds the inherited Retrofit client if it is still
 * null, and enqueues the request. mCallBack signals run-next before inspecting the reply, then
 * either passes the body to the listener or sends an error through actionDone. Each error kind in
 * actionDone shows a one-button dialog, and ACTION_RESULT_ERROR_SKIP is the only error result that
 * notifies the listener. Callers therefore learn of failures mainly through the dialogs.
 */
package com.solvevio.network.action;

import android.content.Context;

import com.solvevio.R;
import com.solvevio.activity.IntroActivity;
import com.solvevio.common.AppGlobals;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.response.BaseResponse;
import com.solvevio.network.response.ResponseStoreModeMain;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.StringValidator;

import app.helpers.UiHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

/**
 * 매장 모드 메인 정보 조회
 */
public class StoreModeMainAction extends Action {

    /**
     * Dialogs get the current activity as their context when AppManager has one, and the passed
     * context otherwise.
     */
    public StoreModeMainAction(Context context, ResponseCallback resultListener) {
        if(AppManager.getInstance().getCurrentActivity() != null) {
            mContextBase = AppManager.getInstance().getCurrentActivity();
        } else {
            mContextBase = context;
        }
        mResultListenerBase = resultListener;
    }

    /**
     * Takes no parameters. The reply is parsed into ResponseStoreModeMain by the default Gson
     * converter set up in run().
     */
    private interface StoreModeMainApi {
        @GET(value = "/api/v2/app/store/main")
        Call<ResponseStoreModeMain> requestStoreModeMain();
    }

    private final Callback<ResponseStoreModeMain> mCallBack = new Callback<ResponseStoreModeMain>() {
        @Override
        public void onFailure(Call<ResponseStoreModeMain> call, Throwable t) {
            // The failure kind is read from the throwable's toString(). Malformed JSON finishes
            // the queue silently, and a refused connection shows the server-check notice.
            if (t.toString().contains("MalformedJsonException")) {
                ActionQueue.getInstance().finish();
            } else if (t.toString().contains("ConnectException")) {
                AppManager.getInstance().showServerCheckNoticePopup(mContextBase, mSerVerCheckImageUri);
            } else {
                // Any other failure is surfaced only while AppGlobals.circuitBreakerStatus is
                // true.
                if (AppGlobals.circuitBreakerStatus) {
                    actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                }
            }
        }

        @Override
        public void onResponse(Call<ResponseStoreModeMain> call, Response<ResponseStoreModeMain> response) {
            // The run-next result is signalled before this reply is examined.
            actionDone(resultType.ACTION_RESULT_RUNNEXT);

            String type = response.headers().get("Content-Type");
            BaseResponse rspBody = response.body();

            // With gServerBadStatus set, the reply is dropped after the run-next signal.
            if (!AppGlobals.gServerBadStatus) {
                if (!checkResponseBody(rspBody)) {
                    if (rspBody == null) {
                        if (AppManager.getInstance().getCurrentActivity() instanceof IntroActivity) {
                            actionDone(resultType.ACTION_RESULT_ERROR_INTRO);
                        } else {
                            actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                        }
                    } else {
                        // Example: a code equal to RESPONSE_SERVER_INTERNAL_ERROR2 while another
                        // screen is current goes to ACTION_RESULT_ERROR_RESPONSE, a closable
                        // dialog with the server message. On IntroActivity it becomes the intro
                        // error dialog instead.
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

                // A non-200 reply is reported only when it is JSON; other content types are
                // dropped, as is a reply without a Content-Type header.
                if (response.code() != RESPONSE_SUCCESS_CODE) {
                    if (type != null && type.contains("application/json")) {
                        actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                    }
                } else {
                    // On success the parsed body goes to the listener, if one is set.
                    if (mResultListenerBase != null) {
                        mResultListenerBase.onResponseResult(rspBody);
                    }
                }
            }
        }
    };

    /**
     * Every branch except run-next and skip ends in a dialog built from message. resCode is used
     * only in the skip branch.
     */
    @Override
    protected void actionDone(String message, resultType result, String resCode) {
        if (!StringValidator.getInstance().isValidString(resCode)) {
            resCode = result.toString();
        }
        // With no usable server message, two server-error string resources joined by "\n" form the
        // dialog text.
        if (!StringValidator.getInstance().isValidString(message)) {
            StringBuilder tmpMessage = new StringBuilder();
            UiHelper.appendResString(mContextBase, R.string.str_network_server_error, tmpMessage, "\n");
            message = UiHelper.appendResStringAndGet(mContextBase, R.string.str_network_server_error_request_check, tmpMessage, "\n");
        }
        // resultType 기준 분기
        switch (result) {
            case ACTION_RESULT_RUNNEXT:
                ActionQueue.getInstance().runNext();
                break;
            case ACTION_RESULT_ERROR_DISABLE_NETWORK:
                // On IntroActivity the dialog option closes the app, and elsewhere it closes only
                // the dialog. The listener is not told.
                if (UiHelper.getCurrentActivity() instanceof IntroActivity) {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, message,
                            mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null);
                } else {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, message,
                            mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                }
                break;
            case ACTION_RESULT_ERROR_NOT_RESPONSE:
                // Same screen-dependent dialog as the network case. The queue is not moved and the
                // listener is not called here.
                if (UiHelper.getCurrentActivity() instanceof IntroActivity) {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, message,
                            mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null);
                } else {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, message,
                            mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                }
                break;
            case ACTION_RESULT_ERROR_RESPONSE:
                // Server error responses always get a closable dialog with the server message,
                // whatever screen is current.
                UiHelper.getAppManager().showCommonOneButtonDialog(mContextBase, message,
                        mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                break;
            case ACTION_RESULT_ERROR_SKIP:
                // Advances the queue and passes the resolved code to the listener.
                ActionQueue.getInstance().runNext();
                mResultListenerBase.onResponseError(resCode);
                break;
            case ACTION_RESULT_ERROR_INTRO:
                // Intro errors show a dialog with the intro-error option only. The queue is not
                // moved.
                UiHelper.getAppManager().showCommonOneButtonDialog(mContextBase, message,
                        mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_INTRO_ERROR, null);
                break;
        }
    }

    @Override
    public void run() {
        // Without a network no request is sent, and the network dialog is the only outcome.
        if (!checkNetwork()) {
            actionDone(resultType.ACTION_RESULT_ERROR_DISABLE_NETWORK);
            return;
        }
        // Uses AppGlobals.SERVER_BASE_URL and the default HTTP client. It is built once, then
        // reused while the field stays set.
        if (mRetrofit == null) {
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(AppGlobals.SERVER_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(getDefaultHttpClient())
                    .build();
        }
        // Enqueued asynchronously, so the outcome reaches mCallBack after run() returns.
        mRetrofit.create(StoreModeMainApi.class).requestStoreModeMain().enqueue(mCallBack);
    }
}
