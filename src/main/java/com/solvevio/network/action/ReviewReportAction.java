/*
 * Requests a review report by putting the review code into the URL path of a GET call, then passes
 * the raw JSON object to a ResponseCallback. run() checks connectivity, lazily builds Retrofit and
 * enqueues the call. mCallBack first calls actionDone with RUNNEXT, then forwards the body on a
 * 200 or the literal "Error" otherwise. Its actionDone only advances ActionQueue or forwards a
 * code to the listener, and it shows no dialogs.
 */
package com.solvevio.network.action;

import android.content.Context;

import com.solvevio.common.AppGlobals;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.utils.AppManager;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;

public class ReviewReportAction extends Action {

    /**
     * Review code inserted as the {i_sReviewcd} path segment; only the constructor sets it.
     */
    private String mReviewCd;

    private interface ReviewReportApi {
        @GET("/api/v2/reviews/{i_sReviewcd}/reviewReport")
        Call<JsonObject> requestReviewReport(
                @Path("i_sReviewcd") String p_sReviewcd
        );
    }

    public ReviewReportAction(Context i_oContext, ResponseCallback p_oResultListener, String i_sReviewCd) {
        // Unlike DeleteAddressAction, the passed context is kept as is, with no lookup of the
        // current activity.
        this.mContextBase = i_oContext;
        this.mResultListenerBase = p_oResultListener;
        this.mReviewCd = i_sReviewCd;
    }

    private final Callback<JsonObject> mCallBack
            = new Callback<JsonObject>() {
        @Override
        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
            actionDone(resultType.ACTION_RESULT_RUNNEXT);

            if (AppGlobals.gServerBadStatus) {
                return;
            }

            // Any non-200 status reports the fixed string "Error" rather than a server code, and
            // the body is not validated, so a 200 passes whatever response.body() returns.
            if (RESPONSE_SUCCESS_CODE == response.code()) {
                if (null != mResultListenerBase) {
                    mResultListenerBase.onResponseResult(response.body());
                }
            } else {
                if (null != mResultListenerBase) {
                    mResultListenerBase.onResponseError("Error");
                }
            }

        }

        @Override
        public void onFailure(Call<JsonObject> call, Throwable t) {
            // Uses the same throwable-text sorting as DeleteAddressAction: malformed JSON finishes
            // the queue, connect failures show the server-check popup, and all other failures are
            // reported only while circuitBreakerStatus is set.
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
    };

    @Override
    protected void actionDone(String i_sRtnMsg, resultType i_nResult, String i_sRtnCd) {
        // RUNNEXT only advances the queue; every other result forwards i_sRtnCd to the listener,
        // if one is present, with no dialog.
        if (i_nResult == resultType.ACTION_RESULT_RUNNEXT) {
            ActionQueue.getInstance().runNext();
        } else {
            if (null != mResultListenerBase) {
                mResultListenerBase.onResponseError(i_sRtnCd);
            }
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

        ReviewReportApi smartCareApi = mRetrofit.create(ReviewReportApi.class);
        Call<JsonObject> call = smartCareApi.requestReviewReport(this.mReviewCd);
        call.enqueue(mCallBack);
    }

}
