/*
 * Fetches one page of main-screen recommended content as one step of the shared ActionQueue and
 * delivers it to a ResponseCallback. The constructor fixes the page number, listener and context.
 * run checks connectivity, builds or reuses the Retrofit client and enqueues the GET. The async
 * callback advances the queue before checking the body, the server code and the HTTP status. Only
 * a response accepted by checkResponseBody with status RESPONSE_SUCCESS_CODE reaches
 * onResponseResult. Unlike the coupon download, the overridden actionDone also reports most errors
 * to the listener through onResponseError after showing a dialog.
 */
package com.solvevio.network.action;

import android.content.Context;

import com.solvevio.R;
import com.solvevio.activity.IntroActivity;
import com.solvevio.common.AppGlobals;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.response.ResponseMainRecome;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.StringValidator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 *
 * 파일명       : MainRecommendAction
 *
 */
public class MainRecommendAction extends Action {

    /**
     * The page number is fixed per instance, so each page needs a new action. It is sent as
     * i_iNowPageNo with no range check here.
     */
    private final int mCurrentPage;

    /**
     *
     * 함수명     : MainRecommendAction
     * 파라미터     : context
     *      1.   mCurrentPage
     *      2.   listener
     * 리턴값      : 없음
     *
     */
    public MainRecommendAction(Context context, int mCurrentPage, ResponseCallback listener) {
        // The tracked current activity wins over the passed context, because mContextBase later
        // shows dialogs and loads strings.
        if (AppManager.getInstance().getCurrentActivity() != null) {
            mContextBase = AppManager.getInstance().getCurrentActivity();
        } else {
            mContextBase = context;
        }
        this.mCurrentPage = mCurrentPage ;
        mResultListenerBase = listener;
    }

    @Override
    public void run() {
        // Without a network the GET is never sent, and the error goes through the single-argument
        // actionDone.
        if (!checkNetwork()) {
            actionDone(resultType.ACTION_RESULT_ERROR_DISABLE_NETWORK);
            return;
        }

        // The client is built lazily once per instance, and the Gson converter maps JSON into
        // ResponseMainRecome.
        if (mRetrofit == null) {
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(AppGlobals.SERVER_BASE_URL)
                    .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                    .client(getDefaultHttpClient())
                    .build();
        }

        RecommendApi service = mRetrofit.create(RecommendApi.class);
        Call<ResponseMainRecome> call = service.requestMainReCome(mCurrentPage);
        // enqueue is asynchronous, so run returns before any result, and mCallBack handles it
        // later.
        call.enqueue(mCallBack);
    }

    private final Callback<ResponseMainRecome> mCallBack = new Callback<ResponseMainRecome>() {
        @Override
        public void onFailure(Call<ResponseMainRecome> call, Throwable t) {

            // The throwable is classified by substring of its string form, which starts with its
            // class name. A malformed-JSON failure finishes the queue, and a connect failure shows
            // the server check notice.
            if (t.toString().contains("MalformedJsonException")) {
                ActionQueue.getInstance().finish();
            } else if (t.toString().contains("ConnectException")) {
                AppManager.getInstance().showServerCheckNoticePopup(mContextBase, mSerVerCheckImageUri);
            } else {
                // Other failures produce a dialog only while the circuit breaker flag is set.
                // Otherwise nothing is reported, and the listener never hears back.
                if (AppGlobals.circuitBreakerStatus)
                    actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
            }
        }

        @Override
        public void onResponse(Call<ResponseMainRecome> call, Response<ResponseMainRecome> response) {

            // The queue is advanced unconditionally, before any check, so later queued actions run
            // even when this page fails.
            actionDone(resultType.ACTION_RESULT_RUNNEXT);

            String contentType;
            contentType = response.headers().get("Content-Type");
            ResponseMainRecome data = response.body();
            // A bad-server flag suppresses all handling of this response.
            if (AppGlobals.gServerBadStatus)
            {
                return ;
            } else if (!checkResponseBody(data)) {
                // A null body has no resCd or resMsg, so the generic message and the enum-name
                // code are used, with the intro error chosen on IntroActivity.
                if (data == null) {
                    if (AppManager.getInstance().getCurrentActivity() instanceof IntroActivity)
                        actionDone (resultType.ACTION_RESULT_ERROR_INTRO);
                    else
                        actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                } else {
                    // The two internal-error codes map to the intro error only on IntroActivity.
                    // All other rejected codes show the server's message as a response error.
                    if (data.getResCd().equals(RESPONSE_SERVER_INTERNAL_ERROR1) || data.getResCd().equals(RESPONSE_SERVER_INTERNAL_ERROR2)) {
                        if (AppManager.getInstance().getCurrentActivity() instanceof IntroActivity)
                            actionDone(data.getResMsg(), resultType.ACTION_RESULT_ERROR_INTRO, data.getResCd());
                        else
                            actionDone(data.getResMsg(), resultType.ACTION_RESULT_ERROR_RESPONSE, data.getResCd());
                    } else {
                        actionDone(data.getResMsg(), resultType.ACTION_RESULT_ERROR_RESPONSE, data.getResCd());
                    }
                }
                return ;
            }

            // A non-success status yields an error only with a JSON content type, and any other
            // content type ends without a dialog or callback.
            if (response.code() != RESPONSE_SUCCESS_CODE) {
                // error ....
                if (contentType != null && contentType.contains("application/json")) {
                    actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                }
            } else {
                // The listener receives the page data only here and is null-checked on this path.
                if (mResultListenerBase != null)
                    mResultListenerBase.onResponseResult(data);
            }
        }
    };

    @Override
    protected void actionDone(String resMsg, resultType result, String resCd) {
        String message;
        String msgCode;

        // A missing resCd makes msgCode the enum name, such as "ACTION_RESULT_ERROR_INTRO", which
        // is what onResponseError receives.
        if (!StringValidator.getInstance().isValidString(resCd))
            msgCode = result.toString();
        else msgCode = resCd;

        // Without a valid server message, two localized lines joined by newlines form the dialog
        // text.
        if (!StringValidator.getInstance().isValidString(resMsg)) {
            StringBuilder importMessage = new StringBuilder();

            importMessage.append(mContextBase.getString(R.string.str_network_server_error)).append("\n");
            importMessage.append(mContextBase.getString(R.string.str_network_server_error_request_check)).append("\n");
            message = importMessage.toString();
        } else {
            message = resMsg;
        }

        // resultType 의 순서(ordinal)에 따라 분기
        switch (result) {
            case ACTION_RESULT_RUNNEXT:
                ActionQueue.getInstance().runNext();
                break;

            // On IntroActivity only the app-closing dialog appears. Elsewhere the dialog closes
            // itself, and the listener then gets msgCode.
            case ACTION_RESULT_ERROR_DISABLE_NETWORK:
                if (AppManager.getInstance().getCurrentActivity() instanceof IntroActivity ) {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, message, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null);
                } else {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, message, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                    mResultListenerBase.onResponseError( msgCode );
                }
                break;

            case ACTION_RESULT_ERROR_NOT_RESPONSE:
                if (AppManager.getInstance().getCurrentActivity() instanceof IntroActivity ) {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, message, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null);
                } else {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, message, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                    mResultListenerBase.onResponseError( msgCode );
                }
                break;

            // Every error branch from here on calls the listener without a null check, so these
            // paths require a non-null listener.
            case ACTION_RESULT_ERROR_RESPONSE:
                AppManager.getInstance().showCommonOneButtonDialog(mContextBase, message, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                mResultListenerBase.onResponseError( msgCode );
                break;

            // The queue is advanced before the listener is told of the skipped error.
            case ACTION_RESULT_ERROR_SKIP:
                ActionQueue.getInstance().runNext();
                mResultListenerBase.onResponseError( msgCode );
                break;

            // The intro-error dialog option is used, and the listener still receives msgCode.
            case ACTION_RESULT_ERROR_INTRO:
                AppManager.getInstance().showCommonOneButtonDialog(mContextBase, message, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_INTRO_ERROR, null);
                mResultListenerBase.onResponseError( msgCode );
                break;
        }
    }

    /**
     * A GET with the page number as a query parameter. The leading slash makes the path resolve
     * from the host of SERVER_BASE_URL.
     */
    private interface RecommendApi {
        @GET("/api/v2/app/contents/recom")
        Call<ResponseMainRecome> requestMainReCome(
                @Query("i_iNowPageNo") int mCurrentPage);
    }
}
