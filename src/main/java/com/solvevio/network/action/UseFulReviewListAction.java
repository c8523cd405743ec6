/*
 * Fetches one page of the useful-review list and hands it to the ResponseCallback. run checks the
 * network, builds the shared mRetrofitSSL once, and enqueues a GET carrying the page number.
 * mCallBack steps the ActionQueue on every HTTP response, then passes the body or an "Error" code
 * to the listener. On failure it finishes the queue for JSON parse errors, shows the server-check
 * notice for connection errors, and otherwise reports only when the circuit-breaker flag is set.
 */
package com.solvevio.network.action;

import android.content.Context;

import com.solvevio.common.AppGlobals;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.response.ResponseAddUseFulReview;
import com.solvevio.utils.AppManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class UseFulReviewListAction extends Action {

    private interface ReviewListService {
        @GET("/api/v2/app/contents/useReview")
        Call<ResponseAddUseFulReview> requestReview(@Query("i_iNowPageNo") int i_iNowPageNo);
    }

    /**
     * Sent unchanged as the i_iNowPageNo query value, with no range check here.
     */
    private int mNowPageNo;

    public UseFulReviewListAction(Context context, ResponseCallback resultListener, int nowPageNo) {
        this.mContextBase = context;
        this.mResultListenerBase = resultListener;
        this.mNowPageNo = nowPageNo;
    }

    @Override
    public void run() {
        if (!checkNetwork()) {
            actionDone(resultType.ACTION_RESULT_ERROR_DISABLE_NETWORK);
            return;
        }

        // mRetrofitSSL is built with AppGlobals.SERVER_SSL_BASE_URL and the default client, then
        // reused by later actions.
        if (mRetrofitSSL == null) {
            mRetrofitSSL = new Retrofit.Builder()
                    .baseUrl(AppGlobals.SERVER_SSL_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(getDefaultHttpClient())
                    .build();
        }

        ReviewListService service = mRetrofitSSL.create(ReviewListService.class);
        service.requestReview(mNowPageNo).enqueue(mCallBack);
    }

    private final Callback<ResponseAddUseFulReview> mCallBack = new Callback<ResponseAddUseFulReview>() {
        @Override
        public void onResponse(Call<ResponseAddUseFulReview> call, Response<ResponseAddUseFulReview> response) {
            // runNext is called before the listener, so the callbacks below always run after the
            // queue step.
            actionDone(resultType.ACTION_RESULT_RUNNEXT);
            ResponseAddUseFulReview bodyResponse = response.body();
            if (AppGlobals.gServerBadStatus) return;

            if (RESPONSE_SUCCESS_CODE == response.code()){
                if (mResultListenerBase != null)
                    mResultListenerBase.onResponseResult(bodyResponse);
            } else {
                if (mResultListenerBase != null) {
                    // Any non-success HTTP code reaches the listener as the literal "Error", not
                    // as the status number.
                    mResultListenerBase.onResponseError("Error");
                }
            }
        }

        @Override
        public void onFailure(Call<ResponseAddUseFulReview> call, Throwable t) {
            if (t.toString().contains("MalformedJsonException")) {
                ActionQueue.getInstance().finish();
            } else if (t.toString().contains("ConnectException")) {
                // This branch does not call actionDone, so neither the queue nor the listener is
                // told; only the notice popup appears.
                AppManager.getInstance().showServerCheckNoticePopup(mContextBase, mSerVerCheckImageUri);
            } else {
                //서킷 브레이커 체크.
                if (AppGlobals.circuitBreakerStatus) actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
            }
        }
    };

    @Override
    protected void actionDone(String message, resultType result, String resultCode) {
        // Every result other than RUNNEXT, including DISABLE_NETWORK from run, goes to
        // onResponseError with resultCode.
        switch (result) {
            case ACTION_RESULT_RUNNEXT: {
                //다음 아이템 실행
                ActionQueue.getInstance().runNext();
            } break;
            default: {
                if (mResultListenerBase != null) {
                    mResultListenerBase.onResponseError(resultCode);
                }
            } break;
        }
    }
}
