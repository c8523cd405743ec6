/*
 * Sends a parameterless GET to the Kakao sync endpoint and hands the parsed body to the
 * ResponseCallback given at construction. run checks connectivity, builds the inherited Retrofit
 * instance on the main server base URL if it is not set yet, and enqueues the call. The anonymous
 * callback advances ActionQueue before it looks at the result, so the next queued action starts
 * whatever the outcome.
 */
package com.solvevio.network.action;

import android.content.Context;

import com.solvevio.common.AppGlobals;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.response.ResponseKakaoSync;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

/**
 * Requests the Kakao sync endpoint. Network failures only advance the queue, and every actionDone call only
 * advances the queue.
 */
public class KakaoSyncAction extends Action {
    /**
     * The listener gets a result only when three things hold: the global bad-server flag is unset,
     * the status equals RESPONSE_SUCCESS_CODE, and the listener is non-null. Any other response is
     * dropped without telling the listener.
     */
    private final Callback<ResponseKakaoSync> mCallback = new Callback<ResponseKakaoSync>() {
        @Override
        public void onFailure(Call<ResponseKakaoSync> call, Throwable t) {
            actionDone( resultType.ACTION_RESULT_RUNNEXT );
        }

        @Override
        public void onResponse(Call<ResponseKakaoSync> call, Response<ResponseKakaoSync> response) {
            actionDone( resultType.ACTION_RESULT_RUNNEXT );
            response.headers().get( "Content-Type" );
            final ResponseKakaoSync responseData = response.body();

            if ( AppGlobals.gServerBadStatus ) {
                return;
            }

            if ( response.code() == RESPONSE_SUCCESS_CODE ) {
                if ( mResultListenerBase != null ) {
                    mResultListenerBase.onResponseResult( responseData );
                }
            }
        }
    };

    public KakaoSyncAction(Context context, ResponseCallback callback ) {
        mContextBase       = context;
        mResultListenerBase = callback;
    }

    /**
     * This override is a bare runNext, so errors here show no dialog and this class never calls
     * the listener's onResponseError.
     */
    @Override
    protected void actionDone(String errStr, resultType type, String returnCode ) {
        ActionQueue.getInstance().runNext();
    }

    @Override
    public void run() {
        if ( checkNetwork() == false ) {
            actionDone( resultType.ACTION_RESULT_ERROR_DISABLE_NETWORK );
            return;
        }

        // Built once and reused while the inherited field stays set.
        if ( mRetrofit == null ) {
            mRetrofit = new Retrofit.Builder()
                    .baseUrl( AppGlobals.SERVER_BASE_URL )
                    .addConverterFactory( GsonConverterFactory.create() )
                    .client( getDefaultHttpClient() )
                    .build();
        }

        KakaoSyncApi api = mRetrofit.create( KakaoSyncApi.class );

        Call<ResponseKakaoSync> requestKakaoSync = api.requestKakaoSync( );
        requestKakaoSync.enqueue( mCallback );
    }

    private interface KakaoSyncApi {
        @GET( "/api/v2/login/kakaosync" )
        Call<ResponseKakaoSync> requestKakaoSync();
    }
}
