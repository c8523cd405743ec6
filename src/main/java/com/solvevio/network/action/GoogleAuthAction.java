/*
 * Sends a Google access token to the server and reports only success to an EmptyResponseListener.
 * run checks the network, builds the SSL Retrofit client once, and enqueues the call with
 * mCallBack. mCallBack advances the ActionQueue first, then either notifies the listener or shows
 * an error dialog through actionDone. actionDone reacts only to the run-next and no-response
 * results, and the listener never receives an error.
 */
package com.solvevio.network.action;

import android.content.Context;

import com.solvevio.R;
import com.solvevio.activity.IntroActivity;
import com.solvevio.common.AppGlobals;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.listener.EmptyResponseListener;
import com.solvevio.network.response.BaseResponse;
import com.solvevio.utils.AppManager;

import app.helpers.UiHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Sends a Google access token to the server over the SSL base URL and notifies the listener when
 * the server result code is 0.
 */
public class GoogleAuthAction extends Action {

    /**
     * Checked for null before its only use in the response callback.
     */
    private final EmptyResponseListener mListener;
    private final String mAccessToken;

    public GoogleAuthAction(Context context, String accessToken, EmptyResponseListener listener){

        // With a null context the current activity is used, which may itself be null.
        if(context == null) {
            mContextBase = AppManager.getInstance().getCurrentActivity();
        } else {
            mContextBase = context;
        }

        mAccessToken = accessToken;
        mListener = listener;
    }

    @Override
    protected void actionDone(String toastMessage, resultType code, String errorMessage) {
        // Any toast text passed in is always overwritten with the generic server-error message.
        StringBuilder sb = new StringBuilder();
        UiHelper.appendResString(mContextBase, R.string.str_network_server_error, sb, "\n");
        toastMessage = UiHelper.appendResStringAndGet(mContextBase, R.string.str_network_server_error_request_check, sb, "\n");
        switch (code){
            case ACTION_RESULT_RUNNEXT:{
                ActionQueue.getInstance().runNext();
                break;
            }
            case ACTION_RESULT_ERROR_NOT_RESPONSE: {
                // The intro screen gets the close-app dialog option and every other screen the
                // close-dialog option. No listener callback follows either way.
                if (AppManager.getInstance().getCurrentActivity() instanceof IntroActivity) {
                    AppManager.getInstance().showCommonOneButtonDialog(
                            mContextBase, toastMessage,
                            mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null
                    );
                } else {
                    AppManager.getInstance().showCommonOneButtonDialog(
                            mContextBase, toastMessage,
                            mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null
                    );
                }
                break;
            }
        }
    }

    @Override
    public void run() {
        if(!checkNetwork()) {
            actionDone(resultType.ACTION_RESULT_ERROR_DISABLE_NETWORK);
            return;
        }

        // The Retrofit instance is created on the first run and kept for later runs of the same
        // object.
        if(mRetrofitSSL == null) {
            mRetrofitSSL = new Retrofit.Builder().baseUrl(AppGlobals.SERVER_SSL_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(getDefaultHttpClient())
                    .build();
        }

        GoogleSignInService service = mRetrofitSSL.create(GoogleSignInService.class);
        // mCallBack is declared further down, but as an instance field initializer it is already
        // set by construction time, so it is non-null here.
        service.requestGoogleSignIn(mAccessToken).enqueue(mCallBack);
    }

    public interface GoogleSignInService{
        /**
         * The token travels as the i_sAccessToken query parameter of the URL, not in a request
         * body.
         */
        @GET("/api/v2/users/getGoogleAccessToken")
        Call<BaseResponse> requestGoogleSignIn(@Query("i_sAccessToken") String googleToken);
    }

    private final  Callback<BaseResponse> mCallBack = new Callback<BaseResponse>() {
        @Override
        public void onFailure(Call<BaseResponse> call, Throwable t) {
            // Malformed JSON ends the whole queue rather than advancing it, and a connection
            // failure only shows the server-check popup.
            if(t.toString().contains("MalformedJsonException")){
                ActionQueue.getInstance().finish();
            } else if(t.toString().contains("ConnectException")){
                AppManager.getInstance().showServerCheckNoticePopup(mContextBase , mSerVerCheckImageUri);
            } else{
                if(AppGlobals.circuitBreakerStatus){
                    // Unlike the search action, a generic failure here only advances the queue and
                    // the listener is not told.
                    actionDone(resultType.ACTION_RESULT_RUNNEXT);
                }
            }
        }

        @Override
        public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
            // The queue moves on before the body is inspected.
            actionDone(resultType.ACTION_RESULT_RUNNEXT);

            try {
                // A missing body, a null code or a non-numeric code throws and is handled by the
                // catch as an error, the same way as a non-zero code.
                if (Integer.parseInt(response.body().getResCd()) == 0) {
                    if (mListener != null) mListener.onResponseResult();
                } else {
                    actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                }
            } catch (Exception e) {
                actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
            }
        }
    };
}
