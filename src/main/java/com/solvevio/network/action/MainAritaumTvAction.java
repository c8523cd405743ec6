/*
 * Fetches the main-screen live image data from the app server and sends the result either to the
 * caller's ResponseCallback or to a one-button dialog. run checks connectivity, builds or reuses
 * the inherited Retrofit client, and enqueues one asynchronous GET. The shared callback then
 * releases the ActionQueue and sorts the reply into success or an error type. actionDone turns
 * each result type into a queue step, a dialog, a callback error, or a mix of these, using
 * mContextBase and mResultListenerBase set in the constructor.
 */
package com.solvevio.network.action;

import android.content.Context;

import com.solvevio.R;
import com.solvevio.activity.IntroActivity;
import com.solvevio.common.AppGlobals;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.response.ResponseMainAritaumTVImageData;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.Logger;
import com.solvevio.utils.StringValidator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import app.helpers.UiHelper;
public class MainAritaumTvAction extends Action {
    public MainAritaumTvAction(Context context, ResponseCallback callback) {
        // When a current activity is tracked it replaces the passed context, and every dialog
        // below is shown with it.
        if(AppManager.getInstance().getCurrentActivity() != null) {
            mContextBase = AppManager.getInstance().getCurrentActivity();
        } else {
            mContextBase = context;
        }

        mResultListenerBase = callback;
    }

    private interface MainAritaumTvApi {
        /**
         * The leading slash makes Retrofit resolve this path from the host root of the base URL,
         * dropping any path segment the base URL carries.
         */
        @GET("/api/v2/app/contents/aritaumTVLive")      // 라이브 이미지 가져오기
        Call<ResponseMainAritaumTVImageData> requestMainAritaumTV();
    }

    @Override
    protected void actionDone(String message, resultType error, String resultCode) {
        // A blank code is replaced by the result type's toString(), so onResponseError never
        // receives a blank code.
        if( !StringValidator.getInstance().isValidString(resultCode) ) {
            resultCode = error.toString();
        }

        // With no server message, the dialog title falls back to the two generic server error
        // strings, separated by a newline.
        if( !StringValidator.getInstance().isValidString(message) ) {
            StringBuilder textBuilder = new StringBuilder();

            UiHelper.appendResString( mContextBase, R.string.str_network_server_error, textBuilder, "\n");
            message = UiHelper.appendResStringAndGet( mContextBase, R.string.str_network_server_error_request_check, textBuilder, "\n");
        }

        final String error_title = message;
        // Only RUNNEXT and SKIP advance the queue. The error cases show a dialog and report the
        // code, except on the intro screen for connection problems.
        switch( error ) {
            case ACTION_RESULT_RUNNEXT:
                ActionQueue.getInstance().runNext();
                break;
            // SKIP reports the error code without showing any dialog.
            case ACTION_RESULT_ERROR_SKIP:
                ActionQueue.getInstance().runNext();
                mResultListenerBase.onResponseError(resultCode);
                break;
            case ACTION_RESULT_ERROR_NOT_RESPONSE:
                // On the intro screen the dialog gets the close-app option and the callback is not
                // told. Elsewhere the dialog just closes and the caller gets the code.
                if( UiHelper.getCurrentActivity() instanceof IntroActivity ){
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, error_title, mContextBase.getResources().getString( R.string.str_confirm ), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null );
                } else {
                    Logger.LogD( "ACTION_RESULT_ERROR_NOT_RESPONSE" );
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, error_title, mContextBase.getResources().getString( R.string.str_confirm ), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null );
                    mResultListenerBase.onResponseError(resultCode);
                }
                break;
            case ACTION_RESULT_ERROR_RESPONSE:
                UiHelper.getAppManager().showCommonOneButtonDialog(mContextBase, error_title, mContextBase.getResources().getString( R.string.str_confirm ), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null );
                mResultListenerBase.onResponseError(resultCode);
                break;
            case ACTION_RESULT_ERROR_DISABLE_NETWORK:
                if( UiHelper.getCurrentActivity() instanceof IntroActivity ) {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, error_title, mContextBase.getResources().getString( R.string.str_confirm ), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null );

                } else {
                    Logger.LogD( "ACTION_RESULT_ERROR_DISABLE_NETWORK" );
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, error_title, mContextBase.getResources().getString( R.string.str_confirm ), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null );
                    mResultListenerBase.onResponseError(resultCode);
                }
                break;
            case ACTION_RESULT_ERROR_INTRO:
                UiHelper.getAppManager().showCommonOneButtonDialog(mContextBase, error_title, mContextBase.getResources().getString( R.string.str_confirm ), CommonPopupDialog.COMMON_DIALOG_OPTION_INTRO_ERROR, null );
                mResultListenerBase.onResponseError(resultCode);
                break;
        }
    }

    @Override
    public void run() {
        // With no network nothing is sent. DISABLE_NETWORK does not call runNext, so the queue
        // stays where it is.
        if( !checkNetwork() ) {
            actionDone( resultType.ACTION_RESULT_ERROR_DISABLE_NETWORK );
            return;
        }

        String url = AppGlobals.SERVER_BASE_URL;

        // Built on first use and reused while the field stays set, so a later change to the base
        // URL does not reach an existing instance.
        if( mRetrofit == null ) {
            Retrofit.Builder retBuilder = new Retrofit.Builder();
            mRetrofit = retBuilder.baseUrl(url)
                    .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                    .client( getDefaultHttpClient() )
                    .build();
        }

        MainAritaumTvApi api = mRetrofit.create( MainAritaumTvApi.class );

        Call<ResponseMainAritaumTVImageData> result = api.requestMainAritaumTV();
        // enqueue returns at once. With no callback executor set on the builder, Retrofit delivers
        // mCallBack on Android's main thread.
        result.enqueue( mCallBack );
    }

    private final Callback<ResponseMainAritaumTVImageData> mCallBack = new Callback<ResponseMainAritaumTVImageData>() {
        @Override
        public void onResponse(Call<ResponseMainAritaumTVImageData> call, Response<ResponseMainAritaumTVImageData> response) {
            // The queue is released before the reply is examined, so the next queued action starts
            // whether this one succeeds or fails.
            actionDone( resultType.ACTION_RESULT_RUNNEXT );
            ResponseMainAritaumTVImageData body = response.body();

            String contentType = response.headers().get("Content-Type");
            // While the global bad-status flag is set, the reply is dropped and the caller hears
            // nothing.
            if(!AppGlobals.gServerBadStatus) {
                if (checkResponseBody(body)) {
                    // A valid body with a non-success code is reported only when the reply is
                    // JSON. Any other content type ends silently.
                    if (response.code() == RESPONSE_SUCCESS_CODE) {
                        if (mResultListenerBase != null)
                            mResultListenerBase.onResponseResult(body);
                    } else {
                        if (contentType != null && contentType.contains("application/json")) {
                            actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                        }
                    }
                } else {
                    // With no body there is no server message, so the default text becomes the
                    // dialog title. The intro screen gets the intro-error option.
                    if (body == null) {
                        if (AppManager.getInstance().getCurrentActivity() instanceof IntroActivity)
                            actionDone(resultType.ACTION_RESULT_ERROR_INTRO);
                        else
                            actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);

                    } else {
                        // Off the intro screen, internal-error codes and other codes end in the
                        // same RESPONSE dialog. The return stops the general call below from
                        // showing a second dialog.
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
        public void onFailure(Call<ResponseMainAritaumTVImageData> call, Throwable t) {
            // Throwable.toString() holds both the class name and the message, so a match in either
            // text selects the branch.
            if( t.toString().contains("MalformedJsonException") ) {
                // A malformed JSON reply ends the queue through finish() instead of advancing it,
                // and the callback is not called.
                ActionQueue.getInstance().finish();
            } else if( t.toString().contains("ConnectException") ) {
                // A connection failure shows the server-check notice instead of an error dialog.
                // This branch neither advances the queue nor calls the callback.
                AppManager.getInstance().showServerCheckNoticePopup(MainAritaumTvAction.this.mContextBase, mSerVerCheckImageUri);
            } else {
                // Any other failure is reported only while the circuit breaker flag is set;
                // otherwise nothing happens.
                if(AppGlobals.circuitBreakerStatus) {
                    actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                }
            }
        }
    };
}
