/*
 * Loads the My page response from the SSL base URL and passes it to a ResponseCallback. run checks
 * the network, builds the SSL Retrofit client once and enqueues the call. mCallBack advances the
 * ActionQueue, then classifies the response and either delivers the body or calls actionDone with
 * an error result. actionDone stores the code to report in errorCode_ and shows a one-button
 * dialog. Off the intro screen, that dialog's confirm click goes through
 * mFinishDialogClickListener and forwards the stored code to the listener. The listener's error
 * therefore arrives only after the user dismisses the dialog.
 */
package com.solvevio.network.action;

import android.content.Context;

import com.solvevio.R;
import com.solvevio.activity.IntroActivity;
import com.solvevio.common.AppGlobals;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.listener.IndexClickListener;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.response.BaseResponse;
import com.solvevio.network.response.ResponseMyAritaum;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.StringValidator;
import app.helpers.UiHelper;
import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

/**
 * Loads the My page (user, coupons, points and order summary) over the SSL base URL;
 * MyAritaumReloadAction refreshes the same data.
 */
public class MyAritaumAction extends Action {

    /**
     * Starts empty and is overwritten by every actionDone call, so a confirm click reports
     * whatever code was stored last.
     */
    private String errorCode_ = "";

    private interface MyAritaumApi {

        @GET("/api/v2/users/myAritaum")
        Call<ResponseMyAritaum> requestMyAritaum();
    }

    private final Callback<ResponseMyAritaum> mCallBack = new Callback<ResponseMyAritaum>() {
        public void onFailure(Call<ResponseMyAritaum> call, Throwable t) {
            // A malformed JSON body ends the queue entirely instead of advancing it, and no error
            // is reported to the listener.
            if (t.toString().contains("MalformedJsonException")) {
                ActionQueue.getInstance().finish();
            } else if (t.toString().contains("ConnectException")) {
                AppManager.getInstance().showServerCheckNoticePopup(mContextBase, mSerVerCheckImageUri);
            } else {
                // Other failures are reported only while the circuit breaker flag is set;
                // otherwise the failure is swallowed and the queue is not advanced from here.
                if(AppGlobals.circuitBreakerStatus) {
                    actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                }
            }
        }

        public void onResponse(Call<ResponseMyAritaum> call, Response<ResponseMyAritaum> response) {
            // The queue is advanced before the body is examined, so any error path below only
            // shows a dialog and never blocks the next queued action.
            actionDone(resultType.ACTION_RESULT_RUNNEXT);
            // The header is read up front and may be null when the server sends no Content-Type.
            String contentType = response.headers().get("Content-Type");
            // The body is held as its BaseResponse supertype, so only the shared result fields are
            // examined here. The same object is what the listener receives on success.
            BaseResponse responseData = response.body();

            // When the server is flagged as bad globally, the response is dropped after the queue
            // has already moved on, so no dialog or listener call happens.
            if (AppGlobals.gServerBadStatus)
                return;

            // Validation happens before the status check, so an invalid body is reported even when
            // the HTTP status is 200.
            if (!checkResponseBody(responseData)) {

                //responseData is null
                if (responseData == null) {
                    if (AppManager.getInstance().getCurrentActivity() instanceof IntroActivity) {
                        actionDone(resultType.ACTION_RESULT_ERROR_INTRO);
                    } else {
                        // Off the intro screen, a null body shows the close-dialog dialog and
                        // defers the listener error to the confirm click.
                        actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                    }
                } else {
                    //responseData is not null
                    if (!responseData.getResCd().equals(RESPONSE_SERVER_INTERNAL_ERROR1) && !responseData.getResCd().equals(RESPONSE_SERVER_INTERNAL_ERROR2)) {
                        actionDone(responseData.getResMsg(), resultType.ACTION_RESULT_ERROR_RESPONSE, responseData.getResCd());
                    } else if (AppManager.getInstance().getCurrentActivity() instanceof IntroActivity) {
                        actionDone(responseData.getResMsg(), resultType.ACTION_RESULT_ERROR_INTRO, responseData.getResCd());
                    } else {
                        actionDone(responseData.getResMsg(), resultType.ACTION_RESULT_ERROR_RESPONSE, responseData.getResCd());
                    }
                }
                return;
            }

            // Reached only when the body passed validation; a non-200 status with a non-JSON
            // content type ends silently. contentType may be null here if the header is absent.
            if (response.code() != HttpURLConnection.HTTP_OK) {
                // The dialog for this result still appears even though the queue has already moved
                // on.
                if (contentType != null && contentType.contains("application/json")) {
                    actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                }
                return;
            }
            // The listener gets the body only for a valid body with status 200; with no listener
            // set, the body is dropped.
            if (mResultListenerBase != null) {
                mResultListenerBase.onResponseResult(responseData);
            }
        }
    };

    public MyAritaumAction(Context context, ResponseCallback resultListener) {
        // The current activity is preferred over the given context so dialogs are shown on a
        // window-bearing context; the passed context is the fallback.
        if (AppManager.getInstance().getCurrentActivity() != null) {
            mContextBase = AppManager.getInstance().getCurrentActivity();
        } else {
            mContextBase = context;
        }
        mResultListenerBase = resultListener;
    }

    /**
     * The clicked index is ignored; any confirm click reports the stored errorCode_ to the
     * listener.
     */
    IndexClickListener mFinishDialogClickListener = new IndexClickListener() {

        @Override
        public void onClick(int index) {
            mResultListenerBase.onResponseError(errorCode_);
        }
    };

    @Override
    protected void actionDone(String mResMsg, resultType type, String mResCode) {
        // The error code handed to the listener is the server code when it is valid, and the
        // result type name when the server code is empty or invalid.
        if (!StringValidator.getInstance().isValidString(mResCode)) {
            errorCode_ = type.toString();
        } else {
            errorCode_ = mResCode;
        }

        // A missing server message is replaced by a two-part local text, the generic server error
        // line followed by the request-check line.
        if(!StringValidator.getInstance().isValidString(mResMsg)) {
            final StringBuilder sb = new StringBuilder();
            UiHelper.appendResString(mContextBase, R.string.str_network_server_error, sb, "\n");
            mResMsg = UiHelper.appendResStringAndGet(mContextBase, R.string.str_network_server_error_request_check, sb, "\n");
        }

        switch (type) {
            case ACTION_RESULT_RUNNEXT:
                ActionQueue.getInstance().runNext();
                break;
            case ACTION_RESULT_ERROR_NOT_RESPONSE:
                // This branch checks the activity through UiHelper rather than AppManager. On the
                // intro screen the close-app option is used with no click listener, so the
                // listener never hears of the error there.
                if (UiHelper.getCurrentActivity() instanceof IntroActivity) {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, mResMsg, mContextBase.getResources().getString(R.string.str_confirm),
                            CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null);
                } else {
                    // Outside the intro screen, confirming the dialog reports errorCode_ back
                    // through onResponseError, so mResultListenerBase must be non-null on this
                    // path.
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, mResMsg, mContextBase.getResources().getString(R.string.str_confirm),
                            CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, mFinishDialogClickListener);
                }
                break;
            case ACTION_RESULT_ERROR_RESPONSE:
                // Response errors follow the same split: close-app with no callback on the intro
                // screen, and close-dialog with the deferred error report elsewhere.
                if (UiHelper.getCurrentActivity() instanceof IntroActivity) {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, mResMsg, mContextBase.getResources().getString(R.string.str_confirm),
                            CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null);
                } else {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, mResMsg, mContextBase.getResources().getString(R.string.str_confirm),
                            CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, mFinishDialogClickListener);
                }
                break;
            case ACTION_RESULT_ERROR_DISABLE_NETWORK:
                // Without a network, the intro-error option is used on every screen. Confirming
                // reports errorCode_, which holds the result type's string form unless a valid
                // code was passed.
                UiHelper.getAppManager().showCommonOneButtonDialog(mContextBase, mResMsg, mContextBase.getResources().getString(R.string.str_confirm),
                        CommonPopupDialog.COMMON_DIALOG_OPTION_INTRO_ERROR, mFinishDialogClickListener);
                break;
            default:
        }
    }


    @Override
    public void run() {
        // Without a network the request is never sent and the disable-network dialog is shown
        // instead.
        if (!checkNetwork()) {
            actionDone(resultType.ACTION_RESULT_ERROR_DISABLE_NETWORK);
            return;
        }

        // The Retrofit instance is built once and reused by later runs of this action.
        if (mRetrofitSSL == null) {
            mRetrofitSSL = new Retrofit.Builder()
                    .baseUrl(AppGlobals.SERVER_SSL_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(getDefaultHttpClient())
                    .build();
        }

        // A new proxy is created for each run, while the Retrofit instance behind it is shared.
        MyAritaumApi serviceAPI = mRetrofitSSL.create(MyAritaumApi.class);

        Call<ResponseMyAritaum> call = serviceAPI.requestMyAritaum();

        // enqueue returns at once; mCallBack runs later with either the response or the failure.
        call.enqueue(mCallBack);
    }
}
