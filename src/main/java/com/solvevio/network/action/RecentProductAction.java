/*
 * Fetches recent-product thumbnail data over the SSL client and passes the body to a typed
 * ResponseCallback when the HTTP status matches RESPONSE_SUCCESS_CODE. Its actionDone only
 * advances ActionQueue, so this action shows no result dialogs and never calls onResponseError.
 * The server-check popup in onFailure is the only place a failure becomes visible to the user.
 */
package com.solvevio.network.action;

import android.content.Context;

import com.solvevio.common.AppGlobals;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.response.ResponseRecentProduct;
import com.solvevio.utils.AppManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;

public class RecentProductAction extends Action {


    /************************************************************************
     * METHOD
     ************************************************************************/

    public RecentProductAction(Context context, ResponseCallback<ResponseRecentProduct> resultListener) {

        // The context is used as given, without the current-activity lookup, and only onFailure's
        // popup uses it.
        mContextBase = context;
        mResultListenerBase = resultListener;
    }

    @Override
    protected void actionDone(String message, resultType result, String code) {

        // Message, result and code are all ignored, so every result type that reaches this
        // override just moves the queue on.
        ActionQueue.getInstance().runNext();

    }

    /************************************************************************
     * THREAD
     ************************************************************************/

    @Override
    public void run() {

        if (!checkNetwork()) {

            actionDone(resultType.ACTION_RESULT_ERROR_DISABLE_NETWORK);

        } else {

            // Uses the separate mRetrofitSSL client on SERVER_SSL_BASE_URL, built on the first run
            // and reused after that.
            if (mRetrofitSSL == null) {

                mRetrofitSSL = new Retrofit.Builder()
                        .baseUrl(AppGlobals.SERVER_SSL_BASE_URL)
                        .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                        .client(getDefaultHttpClient())
                        .build();
            }

            RecentProductService service = mRetrofitSSL.create(RecentProductService.class);
            service.requestRecentProduct().enqueue(mCallBack);
        }

    }

    /************************************************************************
     * SERVICE
     ************************************************************************/

    private interface RecentProductService {

        @GET("/api/v2/common/recentProductThumbnail")
        Call<ResponseRecentProduct> requestRecentProduct();
    }

    /************************************************************************
     * HTTP CLIENT CALLBACK
     ************************************************************************/
    private final Callback<ResponseRecentProduct> mCallBack = new Callback<ResponseRecentProduct>() {

        @Override
        public void onResponse( Call<ResponseRecentProduct> call, Response<ResponseRecentProduct> response) {

            // Released before the checks below, so a dropped or failed reply still lets the queue
            // continue.
            actionDone(resultType.ACTION_RESULT_RUNNEXT);

            ResponseRecentProduct result = response.body();

            if (AppGlobals.gServerBadStatus) {
                return;
            }

            // No checkResponseBody step here; any status other than RESPONSE_SUCCESS_CODE is
            // ignored and the listener hears nothing.
            if ( RESPONSE_SUCCESS_CODE == response.code() ) {
                if (mResultListenerBase != null) {
                    mResultListenerBase.onResponseResult(result);
                }
            }
        }

        @Override
        public void onFailure(Call<ResponseRecentProduct> call, Throwable t) {

            // Parse errors end the queue, connection errors show the server-check popup, and other
            // errors reach actionDone only while the circuit-breaker flag is set.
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
}
