/*
 * Sends one store check-in as a form POST through Retrofit when the ActionQueue starts this
 * action, then decides from the outcome whether the queue moves on. A success starts the next
 * queued action before the reply body is checked. A failure is split by the exception's text into
 * three cases: dropping the queue, showing the server-check popup, or moving on only while
 * AppGlobals.circuitBreakerStatus is set.
 */
package com.solvevio.network.action;

import android.content.Context;

import com.solvevio.common.AppGlobals;
import com.solvevio.network.request.RequestLocationBody;
import com.solvevio.network.response.BaseResponse;
import com.solvevio.utils.AppManager;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Tells the server that the user checked in at a store in store mode, with the store code and the
 * current position. Nobody waits for the answer, so every outcome only moves the queue on.
 */
public class LocationCheckinAction extends Action {

    private final RequestLocationBody mRequestBody;

    private interface LocationCheckinApi {
        @FormUrlEncoded
        @POST("/api/v2/app/store/checkin")
        Call<BaseResponse> requestLocationCheckin(@FieldMap Map<String, String> body);
    }

    private final Callback<BaseResponse> mCallBack = new Callback<BaseResponse>() {
        @Override
        public void onFailure(Call<BaseResponse> call, Throwable t) {
            // t.toString() starts with the exception's class name, so these checks match on the
            // type name or on a message that mentions it. The first match wins, and the
            // connection-error branch leaves the queue as it is.
            if (t.toString().contains("MalformedJsonException")) {
                ActionQueue.getInstance().finish();
            } else if (t.toString().contains("ConnectException")) {
                AppManager.getInstance().showServerCheckNoticePopup(mContextBase, mSerVerCheckImageUri);
            } else if (AppGlobals.circuitBreakerStatus) {
                actionDone(resultType.ACTION_RESULT_ERROR_SKIP);
            }
        }

        @Override
        public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
            actionDone(resultType.ACTION_RESULT_RUNNEXT);
            // The body is only checked, which also clears the loading views when it carries an
            // error code.
            checkResponseBody(response.body());
        }
    };

    public LocationCheckinAction(Context context, RequestLocationBody requestBody) {
        // An open activity is preferred so the server-check popup from onFailure has an activity
        // to show on.
        if (AppManager.getInstance().getCurrentActivity() != null) {
            mContextBase = AppManager.getInstance().getCurrentActivity();
        } else {
            mContextBase = context;
        }
        mRequestBody = requestBody;
    }

    @Override
    protected void actionDone(String msg, resultType result, String errorCode) {
        switch (result) {
            case ACTION_RESULT_RUNNEXT:
            case ACTION_RESULT_ERROR_SKIP:
                ActionQueue.getInstance().runNext();
                break;
            default:
                break;
        }
    }

    @Override
    public void run() {
        // Without a network nothing is sent and the queue moves straight on.
        if (!checkNetwork()) {
            actionDone(resultType.ACTION_RESULT_ERROR_SKIP);
            return;
        }

        // Built only while mRetrofit is null, so a later run reuses the existing instance.
        if (mRetrofit == null) {
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(AppGlobals.SERVER_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(getDefaultHttpClient())
                    .build();
        }

        LocationCheckinApi api = mRetrofit.create(LocationCheckinApi.class);
        api.requestLocationCheckin(mRequestBody).enqueue(mCallBack);
    }
}
