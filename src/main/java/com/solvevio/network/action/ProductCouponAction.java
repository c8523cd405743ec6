/*
 * Requests the coupons for one product code and passes the parsed reply to a ResponseCallback. run
 * checks the network, builds Retrofit once and enqueues a GET request. mCallBack requests run-next
 * first, then turns a rejected body or a non-success JSON reply into an error result. actionDone
 * shows no dialog. Any result other than run-next sends its message text to the listener, and the
 * error results finish the queue instead of advancing it.
 */
package com.solvevio.network.action;

import android.content.Context;

import com.solvevio.R;
import app.helpers.UiHelper;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.response.ResponseProductCoupon;
import com.solvevio.utils.StringValidator;
import com.solvevio.common.AppGlobals;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;

public class ProductCouponAction extends Action {

    public ProductCouponAction(Context context, ResponseCallback callback, String i_sProductCd) {
        this.mProductCd = i_sProductCd;
        this.mContextBase = context;
        this.mResultListenerBase = callback;
    }

    private final Callback<ResponseProductCoupon> mCallBack = new Callback<ResponseProductCoupon>() {

        @Override
        public void onResponse(Call<ResponseProductCoupon> call, Response<ResponseProductCoupon> response) {

            // Requested before the body is read, so the run-next step happens whatever the reply
            // holds.
            actionDone(resultType.ACTION_RESULT_RUNNEXT);
            String headerContentType = response.headers().get("Content-Type");

            ResponseProductCoupon body =response.body();

            // While the global bad-server flag is set, the reply is dropped and the listener is
            // not told.
            if(AppGlobals.gServerBadStatus) return;

            // ----------------------------------------------------------------------------------------
            // Base Check
            // ----------------------------------------------------------------------------------------
            if (!checkResponseBody(body)) {
                // A null body becomes no-response with the fallback message. A rejected body keeps
                // the server's own message and code, and the listener is given that message.
                if (body == null) {
                    actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                } else {
                    actionDone(body.getResMsg(), resultType.ACTION_RESULT_ERROR_RESPONSE, body.getResCd());
                }
                return;
            }

            // The body reaches the listener only after it passes the check and the status is the
            // success code.
            if (response.code() == RESPONSE_SUCCESS_CODE) {
                if (mResultListenerBase != null)
                    mResultListenerBase.onResponseResult(body);

            } else {

                // A non-success status is reported only when the reply claims JSON; any other
                // content type ends the callback with no report.
                if (headerContentType != null && headerContentType.contains("application/json")) {
                    actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                }

            }
        }

        @Override
        public void onFailure(Call<ResponseProductCoupon> call, Throwable t) {
            // With a listener set, every failure goes to it with the throwable message and the
            // queue moves on; the circuit breaker flag is not checked.
            if (mResultListenerBase != null) {
                // Return On Response Error
                mResultListenerBase.onResponseError(t.getMessage());
                // API Queue - Shift Next Action
                ActionQueue.getInstance().runNext();
            } else if(AppGlobals.circuitBreakerStatus){
                // This branch runs only when no listener is set, so the circuit breaker flag
                // matters only in that case.
                actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
            }
        }
    };

    /**
     * Fills the {i_sProductCd} path segment of the coupon request.
     */
    private String mProductCd;

    @Override
    public void run() {

        if (!checkNetwork()) {// 네트워크 체크
            // With no network the listener hears the fallback message and the queue is finished,
            // so no request is sent.
            actionDone(resultType.ACTION_RESULT_ERROR_DISABLE_NETWORK);
            return;
        }

        // Retrofit 인스턴스 생성
        if (mRetrofit == null) {
            mRetrofit = new Retrofit.Builder().baseUrl(AppGlobals.SERVER_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create()).client(getDefaultHttpClient()).build();
        }

        // Request API Mapping 호출
        ProductCouponApi productCouponTestDummyApi = mRetrofit.create(ProductCouponApi.class);
        productCouponTestDummyApi.requestProecutCoupon(mProductCd).enqueue(mCallBack);
    }

    @Override
    protected void actionDone(String error, resultType type, String code) {
        if (!StringValidator.getInstance().isValidString(code)) {
            code = type.toString();
        }

        // With an empty message, the listener receives the server-error and request-check resource
        // strings joined by a newline.
        if (!StringValidator.getInstance().isValidString(error)) {
            final StringBuilder errorMsg = new StringBuilder();

            UiHelper.appendResString(mContextBase, R.string.str_network_server_error, errorMsg, "\n");
            error = UiHelper.appendResStringAndGet(mContextBase, R.string.str_network_server_error_request_check, errorMsg, "\n");
        }

        // Every result except run-next reports the error once here.
        if (resultType.ACTION_RESULT_RUNNEXT != type) {

            if (mResultListenerBase != null) {
                // Return On Response Error
                mResultListenerBase.onResponseError(error);
            }
        }

        // branches on the position of the result within resultType
        switch (type) {
            case ACTION_RESULT_RUNNEXT:

                    // API Queue - Shift Next Action
                    ActionQueue.getInstance().runNext();

                break;
            // Lost network, a missing reply and a server-side error all finish the queue rather
            // than running the next action.
            case ACTION_RESULT_ERROR_DISABLE_NETWORK:
                // API Queue - Finish
                ActionQueue.getInstance().finish();
                break;
            case ACTION_RESULT_ERROR_NOT_RESPONSE:
            case ACTION_RESULT_ERROR_RESPONSE:
                // API Queue - Finish
                ActionQueue.getInstance().finish();
                break;

            default:
                break;
        }
    }

    /**
     * One GET with the product code as a path segment; the reply is parsed by Gson into
     * ResponseProductCoupon.
     */
    private interface ProductCouponApi {
        @GET("/api/v2/productCoupon/{i_sProductCd}")
        Call<ResponseProductCoupon> requestProecutCoupon(
                @Path("i_sProductCd") String i_sProductCd
        );

    }

}
