/*
 * Fetches personal review content for a tag code with a GET request and passes either the body or
 * a bare error code to the ResponseCallback, without showing any dialog of its own. run checks the
 * network and enqueues the call. mCallBack advances the ActionQueue and then delivers the body,
 * while actionDone turns every non-queue result type into an error report.
 */
package com.solvevio.network.action;

import android.content.Context;

import com.solvevio.network.response.ResponsePersonalReview;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.utils.AppManager;
import com.solvevio.common.AppGlobals;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class PersonalReviewAction extends Action{
    private String mTagCd;
    /**
     * The passed context is used as it is, without preferring the current activity.
     */
    public PersonalReviewAction(Context mBase, ResponseCallback callBack, String tagCd) {
        this.mContextBase = mBase;
        this.mResultListenerBase = callBack;
        this.mTagCd = tagCd;
    }

    @Override
    protected void actionDone(String msg, resultType type, String code) {
        // Only the run-next type touches the queue; every other type, including a disabled
        // network, just forwards code to the listener, and msg is ignored.
        if (type == resultType.ACTION_RESULT_RUNNEXT) {
            ActionQueue.getInstance().runNext();
        } else {
            if (mResultListenerBase != null) mResultListenerBase.onResponseError(code);
        }
    }

    private interface ReviewApi {
        /**
         * Retrofit leaves the i_sTagcd parameter out of the URL when mTagCd is null.
         */
        @GET("/api/v2/app/contents/personalReview")
        Call<ResponsePersonalReview> requestReviewPersonal(@Query("i_sTagcd") String tagCd);
    }

    private final Callback<ResponsePersonalReview> mCallBack = new Callback<ResponsePersonalReview>() {
        @Override
        public void onResponse(Call<ResponsePersonalReview> call, Response<ResponsePersonalReview> response) {
            actionDone(resultType.ACTION_RESULT_RUNNEXT);
            ResponsePersonalReview responseData = response.body();

            if (AppGlobals.gServerBadStatus){
                return;
            }

            // No body check is made here, so a 200 reply with an empty body reaches the listener
            // as null; any other status reports the literal "Error".
            if (HttpURLConnection.HTTP_OK == response.code()) {
                if (mResultListenerBase != null)
                    mResultListenerBase.onResponseResult(responseData);
            } else {
                if (mResultListenerBase != null) mResultListenerBase.onResponseError("Error");
            }
        }

        @Override
        public void onFailure(Call<ResponsePersonalReview> call, Throwable t) {
            String Error = t.toString();
            if (Error.contains("MalformedJsonException")) {
                ActionQueue.getInstance().finish();
            } else if (Error.contains("ConnectException")) {
                //TODO 서버에러 팝업뜨는 부분
                AppManager.getInstance().showServerCheckNoticePopup(mContextBase, mSerVerCheckImageUri);
            } else {
                // Failures other than malformed JSON or a ConnectException reach the listener only
                // while the circuit-breaker flag is set.
                if (AppGlobals.circuitBreakerStatus) {
                    actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                }
            }
        }
    };

    @Override
    public void run() {
        if (checkNetwork() == false)
        {
            actionDone(resultType.ACTION_RESULT_ERROR_DISABLE_NETWORK);
            return;
        }

        if (mRetrofitSSL == null) {
            mRetrofitSSL = new Retrofit.Builder()
                    .baseUrl(AppGlobals.SERVER_SSL_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(getDefaultHttpClient()).build();
        }

        ReviewApi api = mRetrofitSSL.create(ReviewApi.class);

        Call<ResponsePersonalReview> call = api.requestReviewPersonal(this.mTagCd);

        call.enqueue(mCallBack);
    }
}
