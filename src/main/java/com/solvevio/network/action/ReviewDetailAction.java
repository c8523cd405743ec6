/*
 * Fetches the detail of one review of one product and delivers the parsed reply to the
 * ResponseCallback. The constructor stores the product, review and review-type codes, and run()
 * sends them through a Retrofit client that is reused via mRetrofit once built. Replies arrive in
 * mCallBack, which advances the ActionQueue first, then maps an absent body, server error codes
 * and the current screen to result types that actionDone turns into dialogs or queue steps.
 */
package com.solvevio.network.action;

import android.content.Context;

import com.solvevio.R;
import com.solvevio.activity.IntroActivity;
import com.solvevio.common.AppGlobals;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.response.ResponseReviewDetail;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.StringValidator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Path;
import retrofit2.http.Query;
import app.helpers.UiHelper;
public class ReviewDetailAction extends Action {

    /**
     * The activity AppManager reports as current is preferred over the given context, so later
     * dialogs use the screen current at construction.
     */
    public ReviewDetailAction(Context context, ResponseCallback mResultListenerBase, String productCd, String reviewCd, String reviewTypeCd) {
        if (AppManager.getInstance().getCurrentActivity() != null) {
            this.mContextBase = AppManager.getInstance().getCurrentActivity();
        } else {
            this.mContextBase = context;
        }
        this.mResultListenerBase = mResultListenerBase;
        mProductCd = productCd;
        mReviewCd = reviewCd;
        mReviewTypeCd = reviewTypeCd;
    }

    @Override
    protected void actionDone(String message, resultType type, String errCode) {
        // With no error code supplied, the result type's name is used as the code.
        if (!StringValidator.getInstance().isValidString(errCode)) {
            errCode = type.toString();
        }
        if (StringValidator.getInstance().isValidString(message) == false) {
            StringBuilder builder = new StringBuilder();
            UiHelper.appendResString(mContextBase, R.string.str_network_server_error, builder, "\n");
            message = UiHelper.appendResStringAndGet(mContextBase, R.string.str_network_server_error_request_check, builder, "\n");
        }
        // Network loss and no response share the dialog whose option depends on the intro screen;
        // ERROR_RESPONSE always closes the dialog, and ERROR_INTRO uses the intro error option.
        switch (type) {
            case ACTION_RESULT_ERROR_DISABLE_NETWORK:
            case ACTION_RESULT_ERROR_NOT_RESPONSE:
                if (UiHelper.getCurrentActivity() instanceof IntroActivity) {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, message, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null);
                } else {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, message, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                }
                break;
            case ACTION_RESULT_ERROR_RESPONSE:
                UiHelper.getAppManager().showCommonOneButtonDialog(mContextBase, message, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                break;
            case ACTION_RESULT_ERROR_INTRO:
                UiHelper.getAppManager().showCommonOneButtonDialog(mContextBase, message, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_INTRO_ERROR, null);
                break;
            // ERROR_SKIP shows nothing: it advances the queue and reports errCode to the listener.
            case ACTION_RESULT_ERROR_SKIP:
                ActionQueue.getInstance().runNext();
                mResultListenerBase.onResponseError(errCode);
                break;
            case ACTION_RESULT_RUNNEXT:
                ActionQueue.getInstance().runNext();
                break;
        }
    }

    private final Callback<ResponseReviewDetail> mCallBack = new Callback<ResponseReviewDetail>() {
        @Override
        public void onFailure(Call<ResponseReviewDetail> call, Throwable t) {
            String typeString = t.toString();

            if (typeString.contains("MalformedJsonException")) {
                ActionQueue.getInstance().finish();

            } else if (typeString.contains("ConnectException")) {
                AppManager.getInstance().showServerCheckNoticePopup(mContextBase, mSerVerCheckImageUri);
            } else {
                if (AppGlobals.circuitBreakerStatus) {
                    actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                }
            }
        }

        @Override
        public void onResponse(Call<ResponseReviewDetail> call, Response<ResponseReviewDetail> response) {
            // The queue is advanced before the reply is examined, so the next action runs whatever
            // this reply holds.
            actionDone(resultType.ACTION_RESULT_RUNNEXT);
            String contentType = response.headers().get("Content-Type");
            ResponseReviewDetail responseBody = response.body();

            if (AppGlobals.gServerBadStatus) {
                return;
            }
            if (!checkResponseBody(responseBody)) {
                // A null body becomes an intro error on the intro screen and a no-response error
                // elsewhere.
                if (responseBody == null) {
                    if (AppManager.getInstance().getCurrentActivity() instanceof IntroActivity) {
                        actionDone(resultType.ACTION_RESULT_ERROR_INTRO);
                    } else {
                        actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                    }
                } else {
                    // Example: resCd equal to RESPONSE_SERVER_INTERNAL_ERROR1 while IntroActivity
                    // is current gives ERROR_INTRO with the server's message; any other code gives
                    // ERROR_RESPONSE, and an empty message is replaced in actionDone.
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
            }

            if (response.code() == RESPONSE_SUCCESS_CODE) {
                if (mResultListenerBase != null) {
                    mResultListenerBase.onResponseResult(responseBody);
                }
            } else {
                // A non-200 reply without a Content-Type header is not reported.
                if (contentType != null && contentType.contains("application/json")) {
                    actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                }
            }
        }
    };

    @Override
    public void run() {
        if (!checkNetwork()) {
            actionDone(resultType.ACTION_RESULT_ERROR_DISABLE_NETWORK);
            return;
        }
        // A Retrofit already held in mRetrofit is reused; otherwise one is built with the default
        // Gson converter and stored there.
        Retrofit aRetrofit = null;
        if (mRetrofit != null) {
            aRetrofit = mRetrofit;
        } else {
            aRetrofit = new Retrofit.Builder()
                    .baseUrl(AppGlobals.SERVER_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(getDefaultHttpClient())
                    .build();
            mRetrofit = aRetrofit;
        }

        ReviewDetailApi mReviewDetailApi = aRetrofit.create(ReviewDetailApi.class);
        // Each run enqueues one request whose reply goes to mCallBack.
        mReviewDetailApi.requestReviewDetail(mProductCd, mReviewCd, mReviewTypeCd).enqueue(mCallBack);
    }

    /**
     * The product code fills the path segment, while the review code and type code go as query
     * parameters.
     */
    private interface ReviewDetailApi {

        @retrofit2.http.GET("/api/v2/reviews/{i_sProductCd}/reviewdetaillayer")
        Call<ResponseReviewDetail> requestReviewDetail(
                @Path("i_sProductCd") String productCd,                   // 상품Cd
                @Query("i_sReviewcd") String reviewCd,
                @Query("i_sTypecd") String reviewType
        );

    }

    /**
     * Set only in the constructor and read by run() when building the request.
     */
    private String mProductCd;
    private String mReviewCd;
    private String mReviewTypeCd;
}
