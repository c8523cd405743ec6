/*
 * Posts one form-encoded request carrying a user id to the password-change deadline endpoint and
 * reports the outcome to a ResponseCallback. run checks the network, builds the Retrofit client on
 * first use and enqueues the call. The shared callback first requests the run-next result through
 * actionDone, then tells the listener whether the update succeeded. In the overridden actionDone
 * only the run-next type does anything; every other type is ignored. Failure handling depends on
 * the throwable's text and on the global circuit breaker flag.
 */
package com.solvevio.network.action;

import android.content.Context;

import androidx.annotation.NonNull;

import com.solvevio.common.AppGlobals;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.response.BaseResponse;
import com.solvevio.utils.AppManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class PasswordUpdateDelayAction extends Action {

    public PasswordUpdateDelayAction(Context context, String i_sUserId, @NonNull ResponseCallback
            callback) {
        this.mContextBase = context;
        this.mUserId = i_sUserId;
        this.mResultListenerBase = callback;
    }

    /**
     * Sent as the form field i_sUserid; the constructor does not check it for null or empty.
     */
    private String mUserId;

    private final Callback<BaseResponse> mCallBack = new Callback<BaseResponse>() {

        @Override
        public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

            // Requested before the body is read, so the run-next handling does not depend on
            // whether this reply succeeded.
            actionDone(resultType.ACTION_RESULT_RUNNEXT);

            BaseResponse body = response.body();

            // Success needs both the HTTP success code and a body whose result code equals
            // RESPONSE_SUCCESS; a missing body or any other result code gives "Update Fail..".
            if (response.code() == RESPONSE_SUCCESS_CODE) {
                if (body != null && body.getResCd().equals(RESPONSE_SUCCESS)) {
                    // 결과 코드가 0인 경우
                    mResultListenerBase.onResponseResult(body);
                } else {
                    // 결과 데이터가 없거나 결과 코드가 0이 아닌 경우
                    mResultListenerBase.onResponseError("Update Fail..");
                }
            } else {
                // A non-success HTTP status yields a different message from a bad body, so the
                // listener can tell the two cases apart by text.
                mResultListenerBase.onResponseError("Fail..");

            }
        }

        @Override
        public void onFailure(Call<BaseResponse> call, Throwable t) {
            // Failures are sorted by the throwable's text. A malformed JSON reply finishes the
            // queue, and a connection failure shows the server-check popup. Any other failure
            // moves the queue and reports "Fail.." only when the circuit breaker flag is set;
            // otherwise the listener is not called.
            if (t.toString().contains("MalformedJsonException")) {
                ActionQueue.getInstance().finish();

            } else if (t.toString().contains("ConnectException")) {
                AppManager.getInstance().showServerCheckNoticePopup(mContextBase, mSerVerCheckImageUri);

            } else if(AppGlobals.circuitBreakerStatus){
                actionDone(resultType.ACTION_RESULT_RUNNEXT);
                mResultListenerBase.onResponseError("Fail..");
            }
        }
    };

    @Override
    public void run() {

        // With no network nothing is sent: as for a failure, the queue goes on and the listener
        // hears "Fail..".
        if (!checkNetwork()) { // 네트워크 체크
            actionDone(resultType.ACTION_RESULT_RUNNEXT);
            mResultListenerBase.onResponseError("Fail..");
            return;
        }

        // Retrofit 인스턴스 생성
        if (mRetrofit == null) {
            // Built only on the first run and kept in the inherited field, so later runs of the
            // same instance reuse it.
            mRetrofit = new Retrofit.Builder().baseUrl(AppGlobals.SERVER_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create()).client(getDefaultHttpClient()).build();
        }

        // Request API Mapping 호출
        PasswordUpdateDelayAction.PasswordUpdateDelayApi productCouponTestDummyApi = mRetrofit.create(PasswordUpdateDelayAction.PasswordUpdateDelayApi.class);
        // The call is asynchronous: run returns at once and mCallBack receives the result later.
        productCouponTestDummyApi.requestPasswordUpdateDelay(mUserId).enqueue(mCallBack);
    }

    /**
     * Both error and code are ignored here; only the type matters, and only run-next advances the
     * queue.
     */
    @Override
    protected void actionDone(String error, resultType type, String code) {

        // branches on the position of the result within resultType
        switch (type) {
            case ACTION_RESULT_RUNNEXT:
                ActionQueue.getInstance().runNext();
                break;

            default:
                break;
        }
    }

    private interface PasswordUpdateDelayApi {
        @FormUrlEncoded
        @POST("/api/v2/login/pwdChgDeadlineUpdate.do")
        Call<BaseResponse> requestPasswordUpdateDelay(
                @Field("i_sUserid") String i_sUserId
        );

    }

}
