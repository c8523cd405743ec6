/*
 * Requests the hot keyword list from the plain base URL and passes the parsed body to a
 * ResponseCallback. run checks the network, builds mRetrofit once and enqueues the call. mCallBack
 * advances the ActionQueue, then either delivers the body or maps a failure to the skip result. In
 * actionDone the skip result moves the queue on and reports the error code to the listener without
 * a dialog. Only the disable-network result shows a dialog.
 */
package com.solvevio.network.action;

import android.content.Context;

import com.solvevio.R;
import com.solvevio.activity.IntroActivity;
import com.solvevio.common.AppGlobals;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.response.ResponseHotKeyword;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.StringValidator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

/**
 * Loads the hot keyword list and the mart flag that the start-up sync keeps in Realm. Failures are
 * skipped: the queue moves on and the listener gets the error, with no dialog.
 */
public class HotKeywordAction extends Action {

    private interface HotKeywordApi {
        @GET("/api/v2/app/hotkeyword")
        Call<ResponseHotKeyword> requestHotKeyword();
    }

    /**
     * The current activity is preferred so any dialog has a window. The passed context is used
     * only when no activity is current.
     */
    public HotKeywordAction(Context context, ResponseCallback listener) {
        if (AppManager.getInstance().getCurrentActivity() != null) {
            mContextBase = AppManager.getInstance().getCurrentActivity();
        } else {
            mContextBase = context;
        }
        mResultListenerBase = listener;
    }

    private final Callback<ResponseHotKeyword> mCallBack = new Callback<ResponseHotKeyword>() {
        @Override
        public void onResponse(Call<ResponseHotKeyword> call, Response<ResponseHotKeyword> response) {
            // The queue is advanced before the body is checked, so nothing below can stall the
            // next queued action.
            actionDone(resultType.ACTION_RESULT_RUNNEXT);

            String contentType = response.headers().get("Content-Type");
            ResponseHotKeyword body = response.body();

            // With the global bad-server flag set, the response is dropped without telling the
            // listener.
            if (AppGlobals.gServerBadStatus) {
                return;
            }

            if (!checkResponseBody(body)) {
                actionDone(resultType.ACTION_RESULT_ERROR_SKIP);
                return;
            }

            // A valid body with a non-200 status is skipped only for a JSON content type. Any
            // other content type, or a missing header, ends silently.
            if (response.code() == RESPONSE_SUCCESS_CODE) {
                if (mResultListenerBase != null) {
                    mResultListenerBase.onResponseResult(body);
                }
            } else if (contentType != null && contentType.contains("application/json")) {
                actionDone(resultType.ACTION_RESULT_ERROR_SKIP);
            }
        }

        @Override
        public void onFailure(Call<ResponseHotKeyword> call, Throwable t) {
            // Unlike the other actions, malformed JSON here advances the queue instead of
            // finishing it, and the listener is not told.
            if (t.toString().contains("MalformedJsonException")) {
                ActionQueue.getInstance().runNext();
            } else if (t.toString().contains("ConnectException")) {
                AppManager.getInstance().showServerCheckNoticePopup(mContextBase, mSerVerCheckImageUri);
            } else if (AppGlobals.circuitBreakerStatus) {
                // Other failures are skipped only while the circuit breaker flag is set; otherwise
                // this callback does nothing.
                actionDone(resultType.ACTION_RESULT_ERROR_SKIP);
            }
        }
    };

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

        HotKeywordApi api = mRetrofit.create(HotKeywordApi.class);
        api.requestHotKeyword().enqueue(mCallBack);
    }

    @Override
    protected void actionDone(String msg, resultType result, String errorCode) {
        // Example: a skip with no valid code hands the listener the result type's string form. A
        // missing message becomes the two local server-error lines, each ending in a newline.
        if (!StringValidator.getInstance().isValidString(errorCode)) {
            errorCode = result.toString();
        }
        if (!StringValidator.getInstance().isValidString(msg)) {
            msg = mContextBase.getResources().getString(R.string.str_network_server_error) + "\n"
                    + mContextBase.getResources().getString(R.string.str_network_server_error_request_check) + "\n";
        }

        switch (result) {
            case ACTION_RESULT_RUNNEXT:
                ActionQueue.getInstance().runNext();
                break;
            case ACTION_RESULT_ERROR_DISABLE_NETWORK:
                // Without a network, the intro screen gets the close-app dialog option and other
                // screens the close-dialog option. The listener is not called on this path.
                if (AppManager.getInstance().getCurrentActivity() instanceof IntroActivity) {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, msg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null);
                } else {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, msg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                }
                break;
            case ACTION_RESULT_ERROR_SKIP:
                ActionQueue.getInstance().runNext();
                if (mResultListenerBase != null) {
                    mResultListenerBase.onResponseError(errorCode);
                }
                break;
            default:
                break;
        }
    }
}
