/*
 * Requests data from the upgrades endpoint with a GET whose only query parameter is the value
 * stored under preference_recommend_dtm. run() reads that value, checks the network, builds
 * Retrofit lazily and enqueues the call. mCallBack moves ActionQueue on for every response, then
 * passes a valid success body to the listener. Of actionDone's cases, only ERROR_INTRO calls the
 * listener's onResponseError; the others just show a dialog or move the queue.
 */
package com.solvevio.network.action;

import android.content.Context;

import com.solvevio.R;
import com.solvevio.activity.IntroActivity;
import com.solvevio.common.AppGlobals;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.response.ResponseRecommend;
import com.solvevio.preference.PreferenceStore;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.StringValidator;

import app.helpers.UiHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class RecommendAction extends Action {

    /**
     * Uses AppManager's current activity as the dialog context when one exists, and falls back to
     * the passed context otherwise.
     */
    public RecommendAction(Context context, ResponseCallback listener) {

        if (AppManager.getInstance().getCurrentActivity() != null) {
            mContextBase = AppManager.getInstance().getCurrentActivity();
        } else {
            mContextBase = context;
        }

        mResultListenerBase = listener;

    }

    /**
     * Every result type except ERROR_INTRO ends here without a listener call, so failures are
     * visible only as dialogs.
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
                // NOT_RESPONSE and DISABLE_NETWORK both close the app from the intro screen and
                // only close the dialog elsewhere.
                if (UiHelper.getCurrentActivity() instanceof IntroActivity) {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase
                            , message
                            , mContextBase.getResources().getString(R.string.str_confirm)
                            , CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP
                            , null);
                } else {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase
                            , message
                            , mContextBase.getResources().getString(R.string.str_confirm)
                            , CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG
                            , null);
                }

                break;
            case ACTION_RESULT_ERROR_INTRO:
                ActionQueue.getInstance().runNext();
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
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase
                            , message
                            , mContextBase.getResources().getString(R.string.str_confirm)
                            , CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG
                            , null);
                }
                break;
            case ACTION_RESULT_RUNNEXT:
                ActionQueue.getInstance().runNext();
                break;
            case ACTION_RESULT_ERROR_RESPONSE:
                UiHelper.getAppManager().showCommonOneButtonDialog(mContextBase
                        , message
                        , mContextBase.getResources().getString(R.string.str_confirm)
                        , CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG
                        , null);
                break;
            // Shows the intro-error dialog without advancing the queue or telling the listener.
            case ACTION_RESULT_ERROR_SKIP:
                UiHelper.getAppManager().showCommonOneButtonDialog(mContextBase
                        , message
                        , mContextBase.getResources().getString(R.string.str_confirm)
                        , CommonPopupDialog.COMMON_DIALOG_OPTION_INTRO_ERROR
                        , null);
                break;
        }
    }

    @Override
    public void run() {
        // A new PreferenceStore is made on each run. The stored value is read before the network
        // check, and the given default is used when nothing is stored.
        PreferenceStore preferenceStore =
                new PreferenceStore();
        String recommKeyword_updateDtm =
                preferenceStore.getString("preference_recommend_dtm", "");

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

        RecommendApi api = mRetrofit.create(RecommendApi.class);
        // The stored value is sent unchanged as the recommKeyword_updateDtm query.
        Call<ResponseRecommend> call = api.requestRecommendCheck(recommKeyword_updateDtm);
        call.enqueue(mCallBack);

    }

    private final Callback<ResponseRecommend> mCallBack = new Callback<ResponseRecommend>() {
        @Override
        public void onFailure(Call<ResponseRecommend> call, Throwable t) {
            if (t.toString().contains("MalformedJsonException")) {
                // A malformed JSON body moves the queue straight to the next action, with no
                // dialog and no listener call.
                ActionQueue.getInstance().runNext();
            } else if (t.toString().contains("ConnectException")) {
                // A refused connection only shows the server-check notice.
                AppManager.getInstance().showServerCheckNoticePopup(mContextBase,mSerVerCheckImageUri);
            } else {
                // Other failures show the skip dialog only while circuitBreakerStatus is set;
                // otherwise they are ignored.
                if (AppGlobals.circuitBreakerStatus) {
                    actionDone(resultType.ACTION_RESULT_ERROR_SKIP);
                }
            }
        }

        @Override
        public void onResponse(Call<ResponseRecommend> call, Response<ResponseRecommend> response) {
            // The queue moves on first, before the body is checked.
            actionDone(resultType.ACTION_RESULT_RUNNEXT);

            String contentType = response.headers().get("Content-Type");
            ResponseRecommend result = response.body();

            if (AppGlobals.gServerBadStatus) {
                return;
            }

            // A body that fails the base check shows the skip dialog only; the listener is not
            // told.
            if (!checkResponseBody(result)) {
                actionDone(resultType.ACTION_RESULT_ERROR_SKIP);
                return;
            }

            // Only the success status delivers the body to the listener.
            if (response.code() == RESPONSE_SUCCESS_CODE) {
                if (mResultListenerBase != null) {
                    mResultListenerBase.onResponseResult(result);
                }

            } else {
                // A non-success status with JSON content shows the skip dialog; any other content
                // type ends silently.
                if (contentType != null && contentType.contains("application/json")) {
                    actionDone(resultType.ACTION_RESULT_ERROR_SKIP);
                } else {
                    return;
                }
            }
        }
    };

    /**
     * A single GET with one query parameter.
     */
    private interface RecommendApi {
        @GET("/api/v2/app/upgrades")
        Call<ResponseRecommend> requestRecommendCheck(
                @Query("recommKeyword_updateDtm") String recommKeyword_updateDtm);
    }

}
