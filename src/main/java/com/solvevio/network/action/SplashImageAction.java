/*
 * Asks the server for splash and upgrade data, sending the last stored splash update time, and
 * passes the reply to a ResponseCallback. run reads that time from PreferenceStore, checks the
 * network, builds Retrofit once and enqueues a GET request. mCallBack requests run-next first, and
 * maps any rejected body or non-success JSON reply to the skip result, which shows no dialog.
 * actionDone fills in a missing code and message, then either shows a dialog or, for skip and
 * run-next, advances the queue.
 */
package com.solvevio.network.action;

import android.content.Context;

import com.solvevio.R;
import app.helpers.UiHelper;
import com.solvevio.activity.IntroActivity;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.response.ResponseSplashImage;
import com.solvevio.preference.PreferenceStore;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.StringValidator;
import com.solvevio.common.AppGlobals;
import com.solvevio.dialog.CommonPopupDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;


public class SplashImageAction extends Action {

    private final Callback<ResponseSplashImage> mCallBack = new Callback<ResponseSplashImage>() {
        @Override
        public void onResponse(Call<ResponseSplashImage> call, Response<ResponseSplashImage> response) {

            // Requested before the body is examined, so the run-next step happens for every reply.
            actionDone(resultType.ACTION_RESULT_RUNNEXT);
            String headerContentType = response.headers().get("Content-Type");

            ResponseSplashImage body = response.body();
            // While the global bad-server flag is set, the reply is dropped without telling the
            // listener.
            if(AppGlobals.gServerBadStatus) return;

            // ----------------------------------------------------------------------------------------
            // 정상 응답 체크 1st
            // ----------------------------------------------------------------------------------------
            if (!checkResponseBody(body)) {
                // A body that fails the check shows no dialog: the skip result advances the queue
                // and hands the code to the listener.
                actionDone(resultType.ACTION_RESULT_ERROR_SKIP);
                return;
            }

            if (response.code() == RESPONSE_SUCCESS_CODE) {
                if (mResultListenerBase != null) {
                    mResultListenerBase.onResponseResult(body);
                }

            } else {
                // Only a non-success reply marked as JSON is reported; other content types end the
                // callback silently.
                if (headerContentType != null && headerContentType.contains("application/json")) {
                    actionDone(resultType.ACTION_RESULT_ERROR_SKIP);
                }
            }
        }

        @Override
        public void onFailure(Call<ResponseSplashImage> call, Throwable t) {
            // In this class a malformed JSON reply advances the queue rather than finishing it. A
            // connection failure shows the server-check popup, and other failures skip only while
            // the circuit breaker flag is set.
            if (t.toString().contains("MalformedJsonException")) {
                ActionQueue.getInstance().runNext();

            } else if (t.toString().contains("ConnectException")) {
                AppManager.getInstance().showServerCheckNoticePopup(mContextBase, mSerVerCheckImageUri);

            } else if(AppGlobals.circuitBreakerStatus){
                actionDone(resultType.ACTION_RESULT_ERROR_SKIP);
            }
        }
    };



    /**
     * The current activity is used in preference to the given context, so dialogs attach to
     * whichever screen is in front.
     */
    public SplashImageAction(Context context, ResponseCallback callback) {

        if (AppManager.getInstance().getCurrentActivity() != null) {
            this.mContextBase = AppManager.getInstance().getCurrentActivity();
        } else {
            this.mContextBase = context;
        }

        this.mResultListenerBase = callback;

    }

    @Override
    public void run(){

        // Preference
        PreferenceStore preferenceStore = new PreferenceStore();
        // The stored time is read before the network check, so it is read even when no request
        // goes out.
        String splash_dtm = preferenceStore.getString("preference_splash_dtm", "19990101000000");

        if (!checkNetwork()) {// 네트워크 체크
            // Lost network shows a dialog only; the listener is not called and the queue does not
            // move.
            actionDone(resultType.ACTION_RESULT_ERROR_DISABLE_NETWORK);
            return;
        }

        // Retrofit 인스턴스 생성
        if (mRetrofit == null) {
            mRetrofit = new Retrofit.Builder().baseUrl(AppGlobals.SERVER_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create()).client(getDefaultHttpClient()).build();
        }

        // Request API Mapping 호출
        SplashImageApi splashImageApi = mRetrofit.create(SplashImageApi.class);
        // The stored time goes out as the introImage_updateDtm query parameter.
        splashImageApi.requestSplashImageCheck(splash_dtm).enqueue(mCallBack);

    }


    @Override
    protected void actionDone(String message, resultType result, String code) {
        // A missing code is replaced by the result's toString, so the skip path always passes a
        // non-empty code to the listener.
        if (!StringValidator.getInstance().isValidString(code)) {

            code = result.toString();
        }

        // The fallback message joins the server-error and request-check resource strings with a
        // newline.
        if (!StringValidator.getInstance().isValidString(message)) {
            final StringBuilder errorMsg = new StringBuilder();
            UiHelper.appendResString(mContextBase, R.string.str_network_server_error, errorMsg, "\n");
            message = UiHelper.appendResStringAndGet(mContextBase, R.string.str_network_server_error_request_check, errorMsg, "\n");
        }

        // branches on the position of the result within resultType
        switch (result) {
            // Intro and response errors only show a dialog here; the listener is not called and
            // the queue is not advanced.
            case ACTION_RESULT_ERROR_INTRO:

                // show alert : error message
                UiHelper.getAppManager().showCommonOneButtonDialog(mContextBase, message,  mContextBase.getResources().getString( R.string.str_confirm),
                        CommonPopupDialog.COMMON_DIALOG_OPTION_INTRO_ERROR, null );

                break;

            case ACTION_RESULT_ERROR_RESPONSE:

                // show alert : error message
                UiHelper.getAppManager().showCommonOneButtonDialog(mContextBase, message,  mContextBase.getResources().getString( R.string.str_confirm),
                        CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null );

                break;

            case ACTION_RESULT_ERROR_DISABLE_NETWORK:
            case ACTION_RESULT_ERROR_NOT_RESPONSE:

                // On the intro screen the dialog closes the app; elsewhere it only closes itself.
                if (UiHelper.getCurrentActivity() instanceof IntroActivity) {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, message,  mContextBase.getResources().getString( R.string.str_confirm),
                        CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null );
                } else {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, message,  mContextBase.getResources().getString( R.string.str_confirm),
                        CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null );
                }

                break;

            // The queue advances before the listener is told, so the next action may already be
            // running when onResponseError is called.
            case ACTION_RESULT_ERROR_SKIP:

                ActionQueue.getInstance().runNext();

                mResultListenerBase.onResponseError(code);
                break;


            case ACTION_RESULT_RUNNEXT:
                ActionQueue.getInstance().runNext();

                break;

            default:
                break;

        }
    }

    //Interface Class
    private interface SplashImageApi {

        /**
         * One GET to the upgrades path; the reply is parsed by Gson into ResponseSplashImage.
         */
        @GET("/api/v2/app/upgrades")
        Call<ResponseSplashImage> requestSplashImageCheck(
                @Query("introImage_updateDtm") String i_introImage_updateDtm
        );

    }


}
