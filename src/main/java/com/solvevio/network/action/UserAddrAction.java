/*
 * Loads the user's address list from the app server and passes it to the caller, or shows an
 * address-list error dialog. run checks the network, builds the shared Retrofit client if needed
 * and enqueues one GET. mCallBack checks the body and status and calls actionDone for each
 * outcome. In actionDone every dialog carries the fixed address-list error title. Network loss
 * shares the no-response branch, so the caller is notified even on the intro screen.
 */
package com.solvevio.network.action;

import android.content.Context;

import com.solvevio.R;
import com.solvevio.activity.IntroActivity;
import com.solvevio.common.AppGlobals;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.response.ResponseUserAddr;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.StringValidator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import app.helpers.UiHelper;
public class UserAddrAction extends Action {
    public UserAddrAction(Context context, ResponseCallback callback) {
        // When a current activity is tracked it replaces the passed context, and all dialogs use
        // it.
        if(AppManager.getInstance().getCurrentActivity() != null) {
            mContextBase = AppManager.getInstance().getCurrentActivity();
        } else {
            mContextBase = context;
        }

        mResultListenerBase = callback;
    }

    private interface UserAddrApi {
        /**
         * The leading slash resolves this path from the host root of SERVER_BASE_URL.
         */
        @GET("/api/v2/app/api_app_juso_list.do")
        Call<ResponseUserAddr> requestUserAddr();
    }

    /**
     * Normalizes the code and message, then reacts by the result type. A blank
     * result code becomes the enum's own name, so callers always receive a non-blank code.
     */
    @Override
    protected void actionDone(String message, resultType error, String resultCode) {
        if( !StringValidator.getInstance().isValidString(resultCode) ) {
            resultCode = error.toString();
        }

        if( !StringValidator.getInstance().isValidString(message) ) {
            message = mContextBase.getResources().getString( R.string.str_network_server_error );
            message += "\n" + mContextBase.getResources().getString( R.string.str_network_server_error_request_check );
        }

        // Every dialog in this method uses this fixed address-list text as its title, whatever
        // message or server text was passed in.
        String error_title = mContextBase.getResources().getString( R.string.error_occur_addr_list_text );
        switch( error ) {
            case ACTION_RESULT_RUNNEXT:
                ActionQueue.getInstance().runNext();
                break;
            case ACTION_RESULT_ERROR_SKIP:
                ActionQueue.getInstance().runNext();
                mResultListenerBase.onResponseError(resultCode);
                break;
            // Network loss and no-response share one branch. The intro screen gets the close-app
            // option, and the error code is reported in both cases.
            case ACTION_RESULT_ERROR_DISABLE_NETWORK:
            case ACTION_RESULT_ERROR_NOT_RESPONSE:
                if( UiHelper.getCurrentActivity() instanceof IntroActivity ){
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, error_title, mContextBase.getResources().getString( R.string.str_confirm ), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null );
                } else {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, error_title, mContextBase.getResources().getString( R.string.str_confirm ), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null );
                }

                mResultListenerBase.onResponseError(resultCode);
                break;
            // Server-side errors always get a closable dialog and a callback error, on any screen.
            case ACTION_RESULT_ERROR_RESPONSE:
                UiHelper.getAppManager().showCommonOneButtonDialog(mContextBase, error_title, mContextBase.getResources().getString( R.string.str_confirm ), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null );
                mResultListenerBase.onResponseError(resultCode);
                break;
            // The intro-error option is used when a reply fails while IntroActivity is current.
            case ACTION_RESULT_ERROR_INTRO:
                UiHelper.getAppManager().showCommonOneButtonDialog(mContextBase, error_title, mContextBase.getResources().getString( R.string.str_confirm ), CommonPopupDialog.COMMON_DIALOG_OPTION_INTRO_ERROR, null );
                mResultListenerBase.onResponseError(resultCode);
                break;
        }
    }

    @Override
    public void run() {
        // Without a network nothing is sent. The dialog opens and the callback gets the error, but
        // the queue is not advanced.
        if( !checkNetwork() ) {
            actionDone( resultType.ACTION_RESULT_ERROR_DISABLE_NETWORK );
            return;
        }

        String url = AppGlobals.SERVER_BASE_URL;

        // The client is built on first use and reused while mRetrofit stays set.
        if( mRetrofit == null ) {
            Retrofit.Builder retBuilder = new Retrofit.Builder();
            mRetrofit = retBuilder.baseUrl(url)
                    .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                    .client( getDefaultHttpClient() )
                    .build();
        }


        UserAddrApi api = mRetrofit.create( UserAddrApi.class );

        Call<ResponseUserAddr> result = api.requestUserAddr();
        // The call runs asynchronously, and its reply or failure arrives in mCallBack.
        result.enqueue( mCallBack );
    }

    /**
     * Shared response handler. It first releases the queue through the ACTION_RESULT_RUNNEXT path, so later
     * actions run no matter how this response is handled.
     */
    private final Callback<ResponseUserAddr> mCallBack = new Callback<ResponseUserAddr>() {
        @Override
        public void onResponse(Call<ResponseUserAddr> call, Response<ResponseUserAddr> response) {
            actionDone( resultType.ACTION_RESULT_RUNNEXT );

            ResponseUserAddr body = response.body();
            String contentType = response.headers().get("Content-Type");
            // While the global bad-status flag is set, the reply is dropped and neither the
            // callback nor a dialog follows.
            if(!AppGlobals.gServerBadStatus) {
                // Only a body that passes checkResponseBody with a success code reaches
                // onResponseResult.
                if (checkResponseBody(body)) {
                    if (response.code() == RESPONSE_SUCCESS_CODE) {
                        if (mResultListenerBase != null)
                            mResultListenerBase.onResponseResult(body);
                    } else {
                        // A non-200 reply with a valid body is reported only when it is JSON.
                        if (contentType != null && contentType.contains("application/json")) {
                            actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                        }
                    }
                } else {
                    // With no body, the intro screen gets the intro-error dialog and other screens
                    // the no-response dialog. Both report the type name as the code.
                    if (body == null) {

                        if (AppManager.getInstance().getCurrentActivity() instanceof IntroActivity)
                            actionDone(resultType.ACTION_RESULT_ERROR_INTRO);
                        else
                            actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);

                    } else {
                        // Internal-error codes differ from other codes only on the intro screen.
                        // The return stops the general call below from showing a second dialog.
                        if (body.getResCd().equals(RESPONSE_SERVER_INTERNAL_ERROR1) || body.getResCd().equals(RESPONSE_SERVER_INTERNAL_ERROR2)) {
                            if (AppManager.getInstance().getCurrentActivity() instanceof IntroActivity)
                                actionDone(body.getResMsg(), resultType.ACTION_RESULT_ERROR_INTRO, body.getResCd());
                            else
                                actionDone(body.getResMsg(), resultType.ACTION_RESULT_ERROR_RESPONSE, body.getResCd());
                            return;
                        }
                        actionDone(body.getResMsg(), resultType.ACTION_RESULT_ERROR_RESPONSE, body.getResCd());
                    }
                }
            }
        }

        @Override
        public void onFailure(Call<ResponseUserAddr> call, Throwable t) {
            // Throwable.toString() holds the class name and message, so text in either selects the
            // branch. Malformed JSON ends the queue through finish().
            if( t.toString().contains("MalformedJsonException") ) {
                ActionQueue.getInstance().finish();
            } else if( t.toString().contains("ConnectException") ) {
                // A connection failure shows the server-check notice. This branch neither advances
                // the queue nor calls the callback.
                AppManager.getInstance().showServerCheckNoticePopup(UserAddrAction.this.mContextBase, mSerVerCheckImageUri);
            } else {
                // Other failures are reported only while the circuit breaker flag is set.
                if(AppGlobals.circuitBreakerStatus) {
                    actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                }
            }
        }
    };
}
