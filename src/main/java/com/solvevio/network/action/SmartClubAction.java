/*
 * Loads the smart club main data with a GET request and hands the body to the ResponseCallback, or
 * routes failures through actionDone. run checks the network and enqueues the call. mCallBack
 * advances the ActionQueue, checks the body and maps a missing or rejected body to error types.
 * Most error types show a one-button dialog whose click listener reports errorCode_, so the caller
 * learns of the error when the user taps rather than at once. The close-app dialogs shown on
 * IntroActivity pass no listener and report nothing.
 */
package com.solvevio.network.action;

import android.content.Context;

import com.solvevio.R;
import com.solvevio.activity.IntroActivity;
import com.solvevio.network.response.ResponseSmartClub;
import com.solvevio.listener.IndexClickListener;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.StringValidator;
import com.solvevio.common.AppGlobals;
import com.solvevio.dialog.CommonPopupDialog;

import app.helpers.UiHelper;
import okhttp3.Headers;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

public class SmartClubAction extends Action {

    /**
     * The reported current activity takes precedence over the passed context, which is only the
     * fallback.
     */
    public SmartClubAction(Context mBase, ResponseCallback callBase) {
        if (AppManager.getInstance().getCurrentActivity() != null) {
            this.mContextBase = AppManager.getInstance().getCurrentActivity();
        } else {
            this.mContextBase = mBase;
        }
        this.mResultListenerBase = callBase;
    }

    /**
     * Set only in actionDone when the given code is blank; a valid code leaves it at its previous
     * value, which starts empty. For example, a rejected body with a non-empty resCd shows a
     * dialog whose tap reports whatever was stored before.
     */
    private String errorCode_ = "";
    /**
     * The tapped index is ignored; the listener always receives errorCode_.
     */
    IndexClickListener mFinishDialogClickListener = new IndexClickListener() {
        @Override
        public void onClick(int selectIndex) {
            mResultListenerBase.onResponseError(errorCode_);
        }
    };

    @Override
    protected void actionDone(String msg, resultType type, String code) {
        String messsage = msg;
        // A blank code becomes the result type's string form and is also stored for the dialog
        // listener.
        if (StringValidator.getInstance().isValidString(code) == false) {
            code = type.toString();
            errorCode_ = code;
        }

        // A blank message becomes the two localized server-error lines.
        if (StringValidator.getInstance().isValidString(msg) == false) {
            StringBuilder sb = new StringBuilder();
            sb.append(mContextBase.getString(R.string.str_network_server_error)).append("\n");
            sb.append(mContextBase.getString(R.string.str_network_server_error_request_check)).append("\n");
            messsage = sb.toString();
        }
        switch (type) {
            case ACTION_RESULT_RUNNEXT: {
                ActionQueue.getInstance().runNext();
            }
            break;
            case ACTION_RESULT_ERROR_DISABLE_NETWORK: {
                // On IntroActivity the close-app dialog carries no listener, so nothing is
                // reported; elsewhere the close-dialog option reports on tap.
                if (UiHelper.getCurrentActivity() instanceof IntroActivity) {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, messsage, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null);
                } else {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, messsage, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, mFinishDialogClickListener);
                }
            }
            break;
            case ACTION_RESULT_ERROR_NOT_RESPONSE: {
                if (UiHelper.getCurrentActivity() instanceof IntroActivity) {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, messsage, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null);
                } else {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, messsage, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, mFinishDialogClickListener);
                }
            }
            break;
            // A rejected body neither finishes nor advances the queue here; the error reaches the
            // listener only through the dialog tap.
            case ACTION_RESULT_ERROR_RESPONSE: {
                AppManager.getInstance().showCommonOneButtonDialog(mContextBase, messsage, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, mFinishDialogClickListener);
            }
            break;
            case ACTION_RESULT_ERROR_SKIP: {
                // Skip is the one error type reported at once, with the code rather than the
                // message.
                ActionQueue.getInstance().runNext();
                mResultListenerBase.onResponseError(code);
            }
            break;
            case ACTION_RESULT_ERROR_INTRO: {
                AppManager.getInstance().showCommonOneButtonDialog(mContextBase, messsage, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_INTRO_ERROR, mFinishDialogClickListener);
            }
            break;

            default:
                break;
        }
    }


    @Override
    public void run() {
        if (checkNetwork() == false) {
            actionDone(resultType.ACTION_RESULT_ERROR_DISABLE_NETWORK);
            return;
        }

        // Built only while null, so later runs reuse the existing Retrofit instance.
        if (mRetrofitSSL == null) {
            mRetrofitSSL = new Retrofit.Builder()
                    .baseUrl(AppGlobals.SERVER_SSL_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(getDefaultHttpClient()).build();
        }
        SmartClubApi api = mRetrofitSSL.create(SmartClubApi.class);
        Call<ResponseSmartClub> call = api.requestSmartClub();
        call.enqueue(mCallBack);
    }

    private interface SmartClubApi {
        @GET("/api/v2/app/smartClub/main")
        Call<ResponseSmartClub> requestSmartClub();
    }

    private final Callback<ResponseSmartClub> mCallBack = new Callback<ResponseSmartClub>() {
        @Override
        public void onResponse(Call<ResponseSmartClub> call, Response<ResponseSmartClub> response) {
            // Runs before any check, so the queue moves on even when the reply turns out to be an
            // error.
            actionDone(resultType.ACTION_RESULT_RUNNEXT);
            Headers header = response.headers();
            String contenttype = header.get("Content-Type");
            ResponseSmartClub responseData = response.body();

            // While the bad-server flag is set, the reply is dropped silently after the queue
            // step.
            if (AppGlobals.gServerBadStatus) {
                return;
            }

            if (checkResponseBody(responseData) == false) {
                // Unlike the login action, a missing body is always treated as no response, with
                // no separate intro branch.
                if (responseData == null) {
                    actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                } else {
                    actionDone(responseData.getResMsg(), resultType.ACTION_RESULT_ERROR_RESPONSE, responseData.getResCd());
                }
                return;
            }

            if (RESPONSE_SUCCESS_CODE == response.code()) {
                if (mResultListenerBase != null)
                    mResultListenerBase.onResponseResult(responseData);
            } else {
                // A non-200 status is reported only for JSON content; a reply without the
                // header is not reported.
                if (contenttype != null && contenttype.contains("application/json")) {
                    actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                }
            }
        }

        @Override
        public void onFailure(Call<ResponseSmartClub> call, Throwable t) {
            // The throwable's string form is matched by substring, and the malformed-JSON check
            // comes before the connection check; other failures are reported only while the
            // circuit-breaker flag is set.
            String Error = t.toString();
            if (Error.contains("MalformedJsonException")) {
                ActionQueue.getInstance().finish();
            } else if (Error.contains("ConnectException")) {
                AppManager.getInstance().showServerCheckNoticePopup(mContextBase, mSerVerCheckImageUri);
            } else {
                if (AppGlobals.circuitBreakerStatus) {
                    actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                }
            }
        }
    };

}
