/*
 * Fetches the shopping-today contents from the plain base URL and delivers them to a
 * ResponseCallback. run checks the network, builds mRetrofit once and enqueues the call. mCallBack
 * advances the ActionQueue, then sorts the outcome by body validity, server code, HTTP status and
 * whether the intro screen is showing. actionDone maps each result type to a different mix of
 * queue step, dialog and listener error. The chosen type therefore decides whether the user, the
 * listener, or both hear about a failure.
 */
package com.solvevio.network.action;

import android.content.Context;

import com.solvevio.R;
import com.solvevio.activity.IntroActivity;
import com.solvevio.common.AppGlobals;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.response.ResponseMainPersnal;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.StringValidator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

/**
 * Loads the "shopping today" main tab (MW0000009): the signed-in user's coupons and beauty
 * take-out data, so it is reloaded after login and logout.
 */
public class MainShoppingTodayAction extends Action {

    private final Callback<ResponseMainPersnal> mCallBack = new Callback<ResponseMainPersnal>() {

        @Override
        public void onFailure(Call<ResponseMainPersnal> call, Throwable t) {
            // Malformed JSON ends the queue and a connection failure shows the server-check popup.
            // Other failures count only while the circuit breaker flag is set.
            if (t.toString().contains("MalformedJsonException")) {
                ActionQueue.getInstance().finish();
            } else if (t.toString().contains("ConnectException")) {
                AppManager.getInstance().showServerCheckNoticePopup(mContextBase, mSerVerCheckImageUri);
            } else {
                if (AppGlobals.circuitBreakerStatus) {
                    actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                }
            }
        }

        @Override
        public void onResponse(Call<ResponseMainPersnal> call, Response<ResponseMainPersnal> response) {
            actionDone(resultType.ACTION_RESULT_RUNNEXT);

            String contentType = response.headers().get("Content-Type");
            ResponseMainPersnal responseBody = response.body();

            // The queue has already moved on, so a response dropped under the global bad-server
            // flag reaches neither a dialog nor the listener.
            if (AppGlobals.gServerBadStatus) {
                return;
            }

            if (!checkResponseBody(responseBody)) {
                // A null body on the intro screen shows the close-app dialog with the local
                // message and no listener call. On other screens it becomes a no-response error.
                if (responseBody == null) {
                    if (AppManager.getInstance().getCurrentActivity() instanceof IntroActivity) {
                        actionDone(resultType.ACTION_RESULT_ERROR_INTRO);
                    } else {
                        actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                    }
                } else if ((responseBody.getResCd().equals(RESPONSE_SERVER_INTERNAL_ERROR1) || responseBody.getResCd().equals(RESPONSE_SERVER_INTERNAL_ERROR2))
                        && AppManager.getInstance().getCurrentActivity() instanceof IntroActivity) {
                    // Example: a body whose code equals either server-internal-error constant,
                    // while the intro screen is current, ends in the close-app dialog with the
                    // server message. The same code on another screen, or any other code anywhere,
                    // reaches the listener as an error with no dialog.
                    actionDone(responseBody.getResMsg(), resultType.ACTION_RESULT_ERROR_INTRO, responseBody.getResCd());
                } else {
                    actionDone(responseBody.getResMsg(), resultType.ACTION_RESULT_ERROR_RESPONSE, responseBody.getResCd());
                }
                return;
            }

            // Only a valid body gets here. A non-200 status reports a no-response error for a JSON
            // content type and otherwise ends silently.
            if (response.code() == RESPONSE_SUCCESS_CODE) {
                if (mResultListenerBase != null) {
                    mResultListenerBase.onResponseResult(responseBody);
                }
            } else if (contentType != null && contentType.contains("application/json")) {
                actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
            }
        }
    };

    /**
     * The current activity is preferred as the dialog context, with the given context as the
     * fallback.
     */
    public MainShoppingTodayAction(Context contextBase, ResponseCallback resultListener) {
        if (AppManager.getInstance().getCurrentActivity() != null) {
            this.mContextBase = AppManager.getInstance().getCurrentActivity();
        } else {
            this.mContextBase = contextBase;
        }
        this.mResultListenerBase = resultListener;
    }

    @Override
    protected void actionDone(String resMsg, resultType result, String responseCode) {
        // An invalid code falls back to the result type's string form, and a missing message to
        // the two local server-error lines.
        if (!StringValidator.getInstance().isValidString(responseCode)) {
            responseCode = result.toString();
        }
        if (!StringValidator.getInstance().isValidString(resMsg)) {
            resMsg = mContextBase.getResources().getString(R.string.str_network_server_error) + "\n"
                    + mContextBase.getResources().getString(R.string.str_network_server_error_request_check) + "\n";
        }
        switch (result) {
            case ACTION_RESULT_RUNNEXT:
                ActionQueue.getInstance().runNext();
                break;
            // A server-side response error is reported only to the listener, with no dialog, after
            // the queue moves on.
            case ACTION_RESULT_ERROR_RESPONSE:
                ActionQueue.getInstance().runNext();
                if (mResultListenerBase != null) {
                    mResultListenerBase.onResponseError(responseCode);
                }
                break;
            case ACTION_RESULT_ERROR_INTRO:
                AppManager.getInstance().showCommonOneButtonDialog(mContextBase, resMsg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null);
                break;
            // No-response and disable-network results use the close-dialog option even on the
            // intro screen, then tell the listener.
            case ACTION_RESULT_ERROR_NOT_RESPONSE:
            case ACTION_RESULT_ERROR_DISABLE_NETWORK:
                AppManager.getInstance().showCommonOneButtonDialog(mContextBase, resMsg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                if (mResultListenerBase != null) {
                    mResultListenerBase.onResponseError(responseCode);
                }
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

        if (mRetrofit == null) {
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(AppGlobals.SERVER_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(getDefaultHttpClient())
                    .build();
        }

        MainShoppingTodayApi api = mRetrofit.create(MainShoppingTodayApi.class);
        api.requestMainShoppingToday().enqueue(mCallBack);
    }

    private interface MainShoppingTodayApi {
        @GET("/api/v2/app/contents/shoppingToday")
        Call<ResponseMainPersnal> requestMainShoppingToday();
    }
}
