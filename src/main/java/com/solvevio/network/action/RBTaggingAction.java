/*
 * Posts a log request body as JSON to a fixed remote endpoint through Retrofit and OkHttp, then
 * advances the shared action queue. run builds a new client and Retrofit instance, creates the API
 * proxy and enqueues the call asynchronously with mCallBack. The callback moves the queue on
 * first. Unless the global bad-status flag is set, it then passes a successful body to the result
 * listener or reports a JSON-typed non-success reply as an error.
 */
package com.solvevio.network.action;

import android.content.Context;

import app.helpers.UiHelper;
import com.solvevio.common.AppGlobals;
import com.solvevio.network.request.RequestRBTaggingBody;

import io.ralvotro.mpm.network.OkHttpConnectionWrapper;

import java.io.IOException;

import com.solvevio.utils.Logger;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;

public class RBTaggingAction extends Action {
    /**
     * Payload sent unchanged by run; the Gson converter serializes it into the request body.
     */
    private RequestRBTaggingBody mRequestBody;

    private interface RBTaggingApi {

        /**
         * Relative path, resolved against the base URL set in run.
         */
        @POST("rest/logs")
        Call<Object> requestBody(@Body RequestRBTaggingBody body);

    }

    public RBTaggingAction(Context context, RequestRBTaggingBody body) {
        // Only stored here; no network work happens until run.
        mContextBase = context;
        mRequestBody = body;
    }

    @Override
    public void run() {
        // Rebuilt on every run, so each call gets its own client and interceptors.
        Retrofit rBTaggingRetrofit = new Retrofit.Builder()
                .baseUrl("https://receiver.eigene.io/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(getRBTaggingClient())
                .build();

        RBTaggingApi atgDataApi = rBTaggingRetrofit.create(RBTaggingApi.class);
        Call<Object> call = atgDataApi.requestBody(mRequestBody);
        // enqueue returns at once; the outcome arrives later on mCallBack.
        call.enqueue(mCallBack);
    }

    @Override
    protected void actionDone(String resultMessage, resultType result, String errorCode) {

    }

    private OkHttpClient getRBTaggingClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder = OkHttpConnectionWrapper.wrap(builder);

        builder.retryOnConnectionFailure(true);
        // Application interceptors run in the order added, so the queue's reply interceptor sees
        // each call before the header interceptor below.
        builder.addInterceptor(new ActionQueue.ReplyInterceptor());
        // Sends every request with a JSON content type
        builder.addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request original = chain.request();
                Logger.LogD(UiHelper.newBuilderWith("original url: ").append(original.url().toString()).toString());
                // Method and body are copied as they are; header() replaces any existing
                // Content-Type rather than adding a second one.
                Request request = original.newBuilder()
                        .header("Content-Type", "application/json")
                        .method(original.method(), original.body())
                        .build();
                return chain.proceed(request);
            }
        });

        return builder.build();
    }

    private final Callback<Object> mCallBack = new Callback<Object>() {
        @Override
        public void onResponse(Call<Object> call, Response<Object> response) {
            // The queue advances before any check, so the next action starts even when this
            // response is dropped or is an error.
            ActionQueue.getInstance().runNext();
            String contentType = response.headers().get("Content-Type");
            Object retData = response.body();

            if (AppGlobals.gServerBadStatus) {
                return;
            }

            if (response.code() == RESPONSE_SUCCESS_CODE) {
                if (mResultListenerBase != null) {
                    mResultListenerBase.onResponseResult(retData);
                }
            } else {
                // A non-success reply without a JSON content type produces no result at all.
                if (contentType != null && contentType.contains("application/json")) {
                    actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                }
            }
        }

        @Override
        public void onFailure(Call<Object> call, Throwable t) {
            // A transport failure only advances the queue; no listener is told.
            ActionQueue.getInstance().runNext();
        }
    };

}
