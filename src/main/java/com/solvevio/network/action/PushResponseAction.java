/*
 * Reports a push notification's target URL and record id to the server as one step of the shared
 * ActionQueue, with no listener to receive a result. run() returns early when offline, builds the
 * inherited Retrofit client if none exists yet, and enqueues a form-encoded POST. The callback
 * passes most outcomes to actionDone, whose result type decides whether the queue moves on with
 * runNext, stops with finish, or a one-button dialog is shown. Failed or rejected requests are
 * mostly mapped to ACTION_RESULT_ERROR_SKIP, so a bad push report does not stop the queue.
 */
package com.solvevio.network.action;

import android.content.Context;

import com.solvevio.R;
import com.solvevio.activity.IntroActivity;
import com.solvevio.common.AppGlobals;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.network.response.BaseResponse;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.StringValidator;

import okhttp3.Headers;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 *  푸시 응답 요청
 *
 */
public class PushResponseAction extends Action {
    /**
     * Sent unchanged as the form field i_sTargetUrl; fixed for the life of this action.
     */
    private final String mTargetUrl;
    /**
     * Sent unchanged as the form field i_sRecordId.
     */
    private final String mRecordId;
    /**
     * Interface module
     */
    private interface PushResponseApi {
        /**
         * Retrofit turns this method into a form-encoded POST to the path, relative to the base
         * URL set in run().
         */
        @FormUrlEncoded
        @POST("/api/v2/app/alrimResponse")
        Call<BaseResponse> requestPushResponse(@Field("i_sTargetUrl") String i_sTargetUrl, @Field("i_sRecordId") String i_sRecordId);
    }

    /**
     * 푸시 응답 요청
     */
    private final Callback<BaseResponse> mCallBack = new Callback<BaseResponse>() {
        @Override
        public void onFailure(Call<BaseResponse> call, Throwable t) {
            // The failure is classified by searching the text of Throwable.toString(), which
            // starts with the exception's class name, so a java.net.ConnectException matches the
            // second branch. The checks run in order, and when the circuit-breaker flag is off any
            // other failure reaches no branch and calls nothing here.
            if (t.toString().contains("MalformedJsonException")) {
                ActionQueue.getInstance().finish();
            } else if (t.toString().contains("ConnectException")) {
                AppManager.getInstance().showServerCheckNoticePopup(mContextBase, mSerVerCheckImageUri);
            } else if (AppGlobals.circuitBreakerStatus) { // CircuitBreaker 사용 플래그가 활성화시에만 실행
                actionDone(resultType.ACTION_RESULT_ERROR_SKIP);
            }
        }

        @Override
        public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
            // The queue is advanced before the body is examined, so the next queued action starts
            // whatever this response contains.
            actionDone(resultType.ACTION_RESULT_RUNNEXT);

            Headers headers = response.headers();
            String contentType = headers.get("Content-Type");
            BaseResponse body = response.body();

            // While the global bad-status flag is set, nothing past runNext happens for this
            // response.
            if(AppGlobals.gServerBadStatus) return;

            // When the inherited body check fails, the server's message and code are forwarded
            // only if both are non-null; otherwise the default message and code built in
            // actionDone are used.
            if(!checkResponseBody(body)) {
                if (body != null)
                {
                    if (body.getResMsg() != null && body.getResCd() != null)
                        actionDone(body.getResMsg(), resultType.ACTION_RESULT_ERROR_SKIP, body.getResCd());
                    else
                        actionDone(resultType.ACTION_RESULT_ERROR_SKIP);
                }
                else
                    actionDone(resultType.ACTION_RESULT_ERROR_SKIP);

                return;
            }
        }
    };

    /**
     * Constructor
     */
    public PushResponseAction(Context i_Context, String i_sTargetUrl, String i_sRedcordId){
        // The foreground activity, when one is tracked, is preferred over the passed context;
        // mContextBase is then used for string lookups and as the owner of every dialog.
        super();
        if(AppManager.getInstance().getCurrentActivity() != null) {
            mContextBase = AppManager.getInstance().getCurrentActivity();
        } else {
            mContextBase = i_Context;
        }
        mTargetUrl = i_sTargetUrl;
        mRecordId = i_sRedcordId;
    }

    /**
     * Result handler
     * @param i_sResult	resultType
     */
    @Override
    protected void actionDone(String i_sMessage, resultType i_sResult, String i_sHttpStatsCode) {
        // A status code that fails validation is replaced by the enum name, so
        // ACTION_RESULT_ERROR_SKIP with a null code becomes "ACTION_RESULT_ERROR_SKIP".
        if (!StringValidator.getInstance().isValidString(i_sHttpStatsCode))
            i_sHttpStatsCode = i_sResult.toString();

        String sMessage = i_sMessage;

        // Without a usable message, a default is built from two string resources, each followed by
        // a newline.
        if(!StringValidator.getInstance().isValidString(sMessage)) {
            StringBuilder sNot = new StringBuilder();
            sNot.append(mContextBase.getString(R.string.str_network_server_error)).append("\n");
            sNot.append(mContextBase.getString(R.string.str_network_server_error_request_check)).append("\n");
            sMessage = sNot.toString();
        }

        switch(i_sResult) {
            case ACTION_RESULT_RUNNEXT:
                ActionQueue.getInstance().runNext();
                break;
            case ACTION_RESULT_ERROR_DISABLE_NETWORK:
            case ACTION_RESULT_ERROR_NOT_RESPONSE:
                // On the intro screen the dialog option closes the app; on any other screen only
                // the dialog is closed.
                if(AppManager.getInstance().getCurrentActivity() instanceof IntroActivity) {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, sMessage, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null);
                } else {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, sMessage, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                }
                break;
            // The queue is finished before the dialog is shown, so no further queued action runs.
            case ACTION_RESULT_ERROR_CIRCUIT_BREAKER:
                ActionQueue.getInstance().finish();
                AppManager.getInstance().showCommonOneButtonDialog(mContextBase, sMessage, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                break;
            case ACTION_RESULT_ERROR_SKIP:
                ActionQueue.getInstance().runNext();
                break;
            case ACTION_RESULT_ERROR: // 표준 에러
                ActionQueue.getInstance().runNext();
                AppManager.getInstance().showCommonOneButtonDialog(mContextBase, sMessage, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_INTRO_ERROR, null);
                break;
        }
    }

    /**
     * 푸시 응답 요청
     */
    @Override
    public void run() {
        // When offline, no request is made and the network-disabled dialog is shown instead.
        if(!checkNetwork()) {
            actionDone(resultType.ACTION_RESULT_ERROR_DISABLE_NETWORK);
            return;
        }

        // mRetrofit is inherited and built only when null, so a later run() on the same instance
        // reuses it.
        if(mRetrofit == null) {
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(AppGlobals.SERVER_BASE_URL)
                    .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                    .client(getDefaultHttpClient())
                    .build();
        }

        PushResponseApi requestInterface = mRetrofit.create(PushResponseApi.class);
        Call<BaseResponse> call = requestInterface.requestPushResponse(mTargetUrl, mRecordId);
        // enqueue is asynchronous; run() returns at once and mCallBack handles the outcome later.
        call.enqueue(mCallBack);
    }
}
