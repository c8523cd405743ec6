/*
 * Fetches one page of the main exhibition list with a GET that carries the page number and sort
 * type. run() checks the network first, then lazily builds Retrofit and enqueues the call.
 * mCallBack moves ActionQueue on for every response before it decides the outcome. A body that
 * fails the base check is sorted by whether it is null, by its result code and by whether the
 * intro screen is current, then passed to actionDone. Within actionDone, each result type decides
 * separately whether the listener's onResponseError is called.
 */
package com.solvevio.network.action;

import android.content.Context;

import com.solvevio.R;
import com.solvevio.activity.IntroActivity;
import com.solvevio.common.AppGlobals;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.response.BaseResponse;
import com.solvevio.network.response.ResponseMainExhibition;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.Logger;
import com.solvevio.utils.StringValidator;

import app.helpers.UiHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class MainExhibitionAction extends Action {
    /**
     * Sent as i_iNowPageNo. The action never changes it after construction, so each page needs a
     * new action.
     */
    private int mNowPageNo;
    /**
     * Sent as the sortType query; Retrofit leaves a null value out of the URL.
     */
    private String mSortType;

    /**
     * Uses AppManager's current activity as the dialog context when one exists, and falls back to
     * the passed context otherwise.
     */
    public MainExhibitionAction(Context context, ResponseCallback listener, int nowPage, String sortType) {

        if (AppManager.getInstance().getCurrentActivity() != null) {
            mContextBase = AppManager.getInstance().getCurrentActivity();
        } else {
            mContextBase = context;
        }

        mResultListenerBase = listener;
        mNowPageNo = nowPage;
        mSortType = sortType;
    }

    /**
     * Unlike the cart action, the listener hears NOT_RESPONSE and DISABLE_NETWORK only away from
     * the intro screen, always hears INTRO, RESPONSE and SKIP, and never hears RUNNEXT.
     */
    @Override
    protected void actionDone(String errorMessage, resultType result, String errorCode) {
        // A missing code falls back to the result's toString text, and a missing message falls
        // back to the two server-error resources joined through UiHelper.
        if (!StringValidator.getInstance().isValidString(errorCode))
            errorCode = result.toString();

        if (!StringValidator.getInstance().isValidString(errorMessage)) {
            StringBuilder messageBuilder = new StringBuilder();
            UiHelper.appendResString(mContextBase, R.string.str_network_server_error, messageBuilder, "\n");
            errorMessage = UiHelper.appendResStringAndGet(mContextBase, R.string.str_network_server_error_request_check, messageBuilder, "\n");
        }

        final String message = errorMessage;
        switch (result) {
            case ACTION_RESULT_ERROR_NOT_RESPONSE:
                // On the intro screen only the close-app dialog is shown and the listener is not
                // told; elsewhere a closable dialog is shown and onResponseError is called.
                if (UiHelper.getCurrentActivity() instanceof IntroActivity) {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase
                            , message
                            , mContextBase.getResources().getString(R.string.str_confirm)
                            , CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP
                            , null);
                } else {
                    Logger.LogD("ACTION_RESULT_ERROR_NOT_RESPONSE");
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase
                            , message
                            , mContextBase.getResources().getString(R.string.str_confirm)
                            , CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG
                            , null);
                    mResultListenerBase.onResponseError(errorCode);
                }
                break;
            // Shows no dialog; it moves the queue on and reports the code. For example, a null
            // body on the intro screen reaches the listener as the ERROR_INTRO result's own text.
            case ACTION_RESULT_ERROR_INTRO:
                ActionQueue.getInstance().runNext();
                mResultListenerBase.onResponseError(errorCode);
                break;
            case ACTION_RESULT_ERROR_RESPONSE:
                UiHelper.getAppManager().showCommonOneButtonDialog(mContextBase
                        , message
                        , mContextBase.getResources().getString(R.string.str_confirm)
                        , CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG
                        , null);
                mResultListenerBase.onResponseError(errorCode);
                break;
            case ACTION_RESULT_ERROR_DISABLE_NETWORK:
                if (UiHelper.getCurrentActivity() instanceof IntroActivity) {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase
                            , message
                            , mContextBase.getResources().getString(R.string.str_confirm)
                            , CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP
                            , null);
                } else {
                    Logger.LogD("ACTION_RESULT_ERROR_DISABLE_NETWORK");
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase
                            , message
                            , mContextBase.getResources().getString(R.string.str_confirm)
                            , CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG
                            , null);
                    mResultListenerBase.onResponseError(errorCode);
                }
                break;
            case ACTION_RESULT_RUNNEXT:
                ActionQueue.getInstance().runNext();
                break;
            // Shows the intro-error dialog but, unlike RUNNEXT and INTRO, does not advance the
            // queue here.
            case ACTION_RESULT_ERROR_SKIP:
                UiHelper.getAppManager().showCommonOneButtonDialog(mContextBase
                        , message
                        , mContextBase.getResources().getString(R.string.str_confirm)
                        , CommonPopupDialog.COMMON_DIALOG_OPTION_INTRO_ERROR
                        , null);
                mResultListenerBase.onResponseError(errorCode);
                break;
        }
    }

    @Override
    public void run() {
        // With no network the request is never built, and the disable-network handling runs
        // instead.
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

        MainExhibitionApi api = mRetrofit.create(MainExhibitionApi.class);
        Call<ResponseMainExhibition> call = api.requestMainExhibition(mNowPageNo,mSortType);
        call.enqueue(mCallBack);
    }

    private final Callback<ResponseMainExhibition> mCallBack = new Callback<ResponseMainExhibition>() {
        @Override
        public void onFailure(Call<ResponseMainExhibition> call, Throwable t) {
            if (t.toString().contains("MalformedJsonException")) {
                // A malformed JSON body ends the queue through finish() instead of moving to the
                // next action, and the listener is not called.
                ActionQueue.getInstance().finish();
            } else if (t.toString().contains("ConnectException")) {
                // A refused connection only shows the server-check notice, without actionDone.
                AppManager.getInstance().showServerCheckNoticePopup(mContextBase,mSerVerCheckImageUri);
            } else {
                // Other failures are reported as NOT_RESPONSE only while circuitBreakerStatus is
                // set; otherwise nothing happens.
                if (AppGlobals.circuitBreakerStatus) {
                    actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                }
            }
        }

        @Override
        public void onResponse(Call<ResponseMainExhibition> call, Response<ResponseMainExhibition> response) {
            // The queue moves on first, before the body is checked.
            actionDone(resultType.ACTION_RESULT_RUNNEXT);

            String contentType = response.headers().get("Content-Type");
            // Held as BaseResponse so the result-code and message getters can be used; on success
            // the same object goes to the listener.
            BaseResponse result = response.body();

            if (AppGlobals.gServerBadStatus) {
                return;
            }

            if (!checkResponseBody(result)) {
                // A missing body becomes ERROR_INTRO on the intro screen (queue moves, listener
                // told, no dialog) and NOT_RESPONSE elsewhere (dialog plus listener).
                if (result == null) {
                    if (AppManager.getInstance().getCurrentActivity() instanceof IntroActivity) {
                        actionDone(resultType.ACTION_RESULT_ERROR_INTRO);
                    } else {
                        actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                    }
                } else {
                    // result codes -98 and -99 are treated as intro errors while the intro screen is shown
                    if (result.getResCd().equals(RESPONSE_SERVER_INTERNAL_ERROR1) || result.getResCd().equals(RESPONSE_SERVER_INTERNAL_ERROR2)) {
                        if (AppManager.getInstance().getCurrentActivity() instanceof IntroActivity) {
                            actionDone(result.getResMsg(),resultType.ACTION_RESULT_ERROR_INTRO,result.getResCd());
                        } else {
                            actionDone(result.getResMsg(),resultType.ACTION_RESULT_ERROR_RESPONSE,result.getResCd());
                        }
                    } else {
                        // Any other result code shows the server's own message and passes the
                        // server's code to the listener; an empty message is replaced by the
                        // default text inside actionDone.
                        actionDone(result.getResMsg(),resultType.ACTION_RESULT_ERROR_RESPONSE,result.getResCd());
                    }
                }

                // Returning here keeps a failed body out of the success branch.
                return;
            }

            if (response.code() == RESPONSE_SUCCESS_CODE) {
                if (mResultListenerBase != null) {
                    mResultListenerBase.onResponseResult(result);
                }
            } else {
                // A non-success status with JSON content is treated as NOT_RESPONSE; any other
                // content type ends silently.
                if (contentType != null && contentType.contains("application/json")) {
                    actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                } else {
                    return;
                }
            }
        }
    };

    /**
     * The page number and sort type go as query parameters on a single GET.
     */
    private interface MainExhibitionApi {
        @GET("/api/v2/app/contents/exhibition")
        Call<ResponseMainExhibition> requestMainExhibition(@Query("i_iNowPageNo") int pageNo,
                                                           @Query("sortType") String sortType);
    }
}
