/*
 * Requests the best-content data from the plain server base URL and reports the result to the
 * ResponseCallback, to a one-button dialog, or to both. run() checks connectivity, builds or
 * reuses the shared mRetrofit client and enqueues a GET with no parameters. mCallBack classifies
 * the failure or response as a resultType and hands it to actionDone. actionDone advances
 * ActionQueue for RUNNEXT and ERROR_RESPONSE, and shows dialogs for the other errors. Unlike
 * several dialog paths in similar actions, the no-network and generic-error cases here also call
 * onResponseError.
 */
package com.solvevio.network.action;

import android.content.Context;

import com.solvevio.R;
import com.solvevio.activity.IntroActivity;
import com.solvevio.common.AppGlobals;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.response.ResponseMainBest;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.StringValidator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

public class MainBestAction extends Action {

    /**
     * Handles both outcomes of the enqueued call. It uses the context and listener set by the
     * constructor.
     */
    private final Callback<ResponseMainBest> mCallBack = new Callback<ResponseMainBest>() {

        @Override
        public void onFailure(Call<ResponseMainBest> call, Throwable t) {
            // The failure kind is found by searching the text of t.toString(). A malformed JSON
            // body finishes the queue, and a refused connection shows the server-check popup; the
            // listener is not told in either case.
            if (t.toString().contains("MalformedJsonException")) {
                ActionQueue.getInstance().finish();
            } else if (t.toString().contains("ConnectException")) {
                AppManager.getInstance().showServerCheckNoticePopup(mContextBase, mSerVerCheckImageUri);
            } else {
                // Other failures are reported as ERROR_NOT_RESPONSE only while the circuit-breaker
                // flag is true; otherwise nothing happens.
                if (AppGlobals.circuitBreakerStatus) {
                    actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                }
            }
        }

        @Override
        public void onResponse(Call<ResponseMainBest> call, Response<ResponseMainBest> response) {
            // RUNNEXT is reported before any check, so it also covers the responses dropped by the
            // early returns below.
            actionDone(resultType.ACTION_RESULT_RUNNEXT);

            String contentType = response.headers().get("Content-Type");
            ResponseMainBest responseBody = response.body();

            // While the global bad-server flag is set, the body is ignored and neither the
            // listener nor a dialog is involved.
            if (AppGlobals.gServerBadStatus) {
                return;//장애 발생시 바로 리턴
            }

            // A rejected null body maps to ERROR_INTRO on the intro screen and to
            // ERROR_NOT_RESPONSE elsewhere, without a server message or code.
            if (!checkResponseBody(responseBody)) {
                if (responseBody == null) {
                    if (AppManager.getInstance().getCurrentActivity() instanceof IntroActivity) {
                        actionDone(resultType.ACTION_RESULT_ERROR_INTRO);
                    } else {
                        actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                    }
                } else {
                    // The two server-internal codes on the intro screen become ERROR_INTRO; every
                    // other rejected body becomes ERROR_RESPONSE carrying the server's message and
                    // code.
                    if (responseBody.getResCd().equals(RESPONSE_SERVER_INTERNAL_ERROR1) || responseBody.getResCd().equals(RESPONSE_SERVER_INTERNAL_ERROR2)) {
                        if (AppManager.getInstance().getCurrentActivity() instanceof IntroActivity) {
                            actionDone(responseBody.getResMsg(), resultType.ACTION_RESULT_ERROR_INTRO, responseBody.getResCd());
                        } else {
                            actionDone(responseBody.getResMsg(), resultType.ACTION_RESULT_ERROR_RESPONSE, responseBody.getResCd());
                        }
                    } else {
                        actionDone(responseBody.getResMsg(), resultType.ACTION_RESULT_ERROR_RESPONSE, responseBody.getResCd());
                    }
                }
                return;
            } else {
                // Only a status equal to RESPONSE_SUCCESS_CODE passes the body to
                // onResponseResult.
                switch (response.code()) {
                    case RESPONSE_SUCCESS_CODE: // normal data
                        if (mResultListenerBase != null) {
                            mResultListenerBase.onResponseResult(responseBody);
                        }
                        break;
                    default:
                        // A different status counts as an error only when the reply is JSON; other
                        // content types end silently.
                        if (contentType != null && contentType.contains("application/json")) {
                            actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                        }
                        break;
                }
            }
        }
    };

    /**
     * The foreground activity, when present, takes the place of the passed context, so resources
     * and dialogs come from the screen currently shown.
     */
    public MainBestAction(Context contextBase, ResponseCallback resultListener) {
        if (AppManager.getInstance().getCurrentActivity() != null) {
            this.mContextBase = AppManager.getInstance().getCurrentActivity();
        } else {
            this.mContextBase = contextBase;
        }
        this.mResultListenerBase = resultListener;
    }

    @Override
    protected void actionDone(String resMsg, resultType result, String responseCode) {
        // An invalid code becomes result.toString(), so listener error calls receive a value that
        // still names the result.
        if (!StringValidator.getInstance().isValidString(responseCode)) {
            responseCode = result.toString();
        }
        // An empty server message falls back to the two error resource strings, each ending in a
        // newline.
        if (!StringValidator.getInstance().isValidString(resMsg)) {
            StringBuilder stringBuilder = new StringBuilder();
            resMsg = stringBuilder.append(mContextBase.getResources().getString(R.string.str_network_server_error)).append("\n").append(mContextBase.getResources().getString(R.string.str_network_server_error_request_check)).append("\n").toString();
        }
        final String msg = resMsg;
        // Only RUNNEXT and ERROR_RESPONSE call runNext(); every dialog case leaves the queue as it
        // is.
        switch (result) {
            case ACTION_RESULT_RUNNEXT:
                ActionQueue.getInstance().runNext();
                break;
            // The queue moves on first, and then the listener gets the code.
            case ACTION_RESULT_ERROR_RESPONSE:
                ActionQueue.getInstance().runNext();
                mResultListenerBase.onResponseError(responseCode);
                break;
            // The dialog closes the app on the intro screen and only closes itself elsewhere; no
            // listener callback follows.
            case ACTION_RESULT_ERROR_INTRO:
                if (AppManager.getInstance().getCurrentActivity() instanceof IntroActivity) {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, msg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null);
                } else {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, msg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                }
                break;
            // On the intro screen, only the close-app dialog is shown. Elsewhere, the dialog is
            // followed by onResponseError with the code.
            case ACTION_RESULT_ERROR_NOT_RESPONSE:
            case ACTION_RESULT_ERROR_NETWORK_FAILED:
                if (AppManager.getInstance().getCurrentActivity() instanceof IntroActivity) {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, msg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null);
                } else {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, msg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                    mResultListenerBase.onResponseError(responseCode);
                }
                break;
            // Both the dialog and onResponseError are triggered, so callers learn of the missing
            // network.
            case ACTION_RESULT_ERROR_DISABLE_NETWORK:
                AppManager.getInstance().showCommonOneButtonDialog(mContextBase, msg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                mResultListenerBase.onResponseError(responseCode);
                break;
            // The dialog uses the intro-error option, and the listener also receives the code.
            case ACTION_RESULT_ERROR:
                AppManager.getInstance().showCommonOneButtonDialog(mContextBase, msg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_INTRO_ERROR, null);
                mResultListenerBase.onResponseError(responseCode);
                break;
            default:
                break;
        }
    }

    @Override
    public void run() {
        // Without network, actionDone reports it and no request is made.
        if (!checkNetwork()) {
            actionDone(resultType.ACTION_RESULT_ERROR_DISABLE_NETWORK);
            return;
        }

        // The plain-base-URL client is created only while the inherited field is null, so later
        // runs reuse it.
        if (mRetrofit == null) {
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(AppGlobals.SERVER_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(getDefaultHttpClient())
                    .build();
        }

        MainBestAction.MainBestApi api = mRetrofit.create(MainBestAction.MainBestApi.class);
        // The call has no parameters and targets /api/v2/app/contents/best, which the leading
        // slash resolves from the host root.
        Call<ResponseMainBest> call = api.requestMainBest();

        // enqueue runs the request asynchronously; the result is seen only in mCallBack.
        call.enqueue(mCallBack);
    }

    /**
     * Retrofit turns this annotated interface into the HTTP call at create() time.
     */
    private interface MainBestApi {
        @GET("/api/v2/app/contents/best")
        Call<ResponseMainBest> requestMainBest();
    }
}
