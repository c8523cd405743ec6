/*
 * Fetches the app's default keyword from the server as one queued network action and passes the
 * parsed body to a ResponseCallback. run() checks connectivity, builds the Retrofit client if
 * needed and enqueues a GET whose result arrives in mCallBack. The callback first tells the
 * ActionQueue to run its next action. It then passes a success to the listener or hands a result
 * type to actionDone. actionDone turns each result type into a queue step, a one-button dialog or
 * a listener error, and the dialog's close behaviour depends on whether the intro screen is
 * current.
 */
package com.solvevio.network.action;

import android.content.Context;

import com.solvevio.R;
import com.solvevio.activity.IntroActivity;
import com.solvevio.common.AppGlobals;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.response.BaseResponse;
import com.solvevio.network.response.ResponseDefaultKeyword;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.StringValidator;
import app.helpers.UiHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;

public class DefaultKeywordAction extends Action {


    /**
     * The activity AppManager reports as current is preferred over the passed context, so the
     * dialogs raised from actionDone are built on it whenever one exists.
     */
    public DefaultKeywordAction( Context context, ResponseCallback responseCallback ) {

        if( AppManager.getInstance().getCurrentActivity() != null ) {
            mContextBase = AppManager.getInstance().getCurrentActivity();
        } else {
            mContextBase = context;
        }
        mResultListenerBase = responseCallback;

    }

    @Override
    protected void actionDone( String resMessage, resultType type, String errorCode ) {

        // An invalid error code is replaced by the result type's string form, so the listener call
        // in the skip branch still receives a code.
        if( !StringValidator.getInstance().isValidString( errorCode ) ) {
            errorCode = type.toString();
        }

        // Without a usable server message, a fallback is built from two string resources appended
        // to one builder with a newline separator; the second call returns the joined text.
        if( !StringValidator.getInstance().isValidString( resMessage ) ) {
            StringBuilder stringBuilder = new StringBuilder();
            UiHelper.appendResString( mContextBase, R.string.str_network_server_error, stringBuilder, "\n" );
            resMessage = UiHelper.appendResStringAndGet( mContextBase, R.string.str_network_server_error_request_check, stringBuilder, "\n" );
        }
        switch( type ) {
            case ACTION_RESULT_RUNNEXT:
                ActionQueue.getInstance().runNext();
                break;
            // On the intro screen the button closes the app, elsewhere it only closes the dialog;
            // the no-response case below follows the same rule.
            case ACTION_RESULT_ERROR_DISABLE_NETWORK:
                if( UiHelper.getCurrentActivity() instanceof IntroActivity ) {
                    AppManager
                            .getInstance()
                            .showCommonOneButtonDialog( mContextBase, resMessage, mContextBase.getResources().getString( R.string.str_confirm ),
                                    CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null );
                } else {
                    AppManager
                            .getInstance()
                            .showCommonOneButtonDialog( mContextBase, resMessage, mContextBase.getResources().getString( R.string.str_confirm ),
                                    CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null );
                }
                break;
            case ACTION_RESULT_ERROR_NOT_RESPONSE:
                if( UiHelper.getCurrentActivity() instanceof IntroActivity ) {
                    AppManager
                            .getInstance()
                            .showCommonOneButtonDialog( mContextBase, resMessage, mContextBase.getResources().getString( R.string.str_confirm ),
                                    CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null );
                } else {
                    AppManager
                            .getInstance()
                            .showCommonOneButtonDialog( mContextBase, resMessage, mContextBase.getResources().getString( R.string.str_confirm ),
                                    CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null );
                }
                break;
            case ACTION_RESULT_ERROR_RESPONSE:
                UiHelper
                        .getAppManager()
                        .showCommonOneButtonDialog( mContextBase, resMessage, mContextBase.getResources().getString( R.string.str_confirm ),
                                CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null );
                break;
            // Advances the queue without a dialog and reports the code; in this class it is the
            // only error branch that reaches the listener.
            case ACTION_RESULT_ERROR_SKIP:
                ActionQueue.getInstance().runNext();
                mResultListenerBase.onResponseError( errorCode );
                break;
            // Shows the dialog with the intro-error option and, unlike the skip branch, does not
            // advance the queue.
            case ACTION_RESULT_ERROR_INTRO:
                UiHelper
                        .getAppManager()
                        .showCommonOneButtonDialog( mContextBase, resMessage,
                                mContextBase.getResources().getString( R.string.str_confirm ),
                                CommonPopupDialog.COMMON_DIALOG_OPTION_INTRO_ERROR, null );
                break;
            default:
                break;
        }

    }

    @Override
    public void run() {

        // Without connectivity no request is made; the disabled-network branch shows its dialog
        // and the action stops here.
        if( !checkNetwork() ) {
            actionDone( resultType.ACTION_RESULT_ERROR_DISABLE_NETWORK );
            return;
        }

        // The client is built only while mRetrofit is still null, so later runs reuse it; Gson
        // converts the JSON body into ResponseDefaultKeyword.
        if( mRetrofit == null ) {
            mRetrofit = new Retrofit.Builder().baseUrl( AppGlobals.SERVER_BASE_URL ).addConverterFactory( retrofit2.converter.gson.GsonConverterFactory.create() ).client( getDefaultHttpClient() ).build();
        }

        DefaultKeywordApi api = mRetrofit.create( DefaultKeywordApi.class );

        // enqueue sends the request asynchronously: run() returns at once and the outcome is
        // delivered to mCallBack.
        api.requestDefaultKeywordk().enqueue( mCallBack );
    }

    private interface DefaultKeywordApi {

        @GET(value = "/api/v2/app/defaultkeyword")
        Call<ResponseDefaultKeyword> requestDefaultKeywordk();
    }

    private final Callback<ResponseDefaultKeyword> mCallBack = new Callback<ResponseDefaultKeyword>() {
        @Override
        public void onResponse( Call<ResponseDefaultKeyword> call, Response<ResponseDefaultKeyword> response ) {
            // The queue is advanced before the body is inspected, so the next action runs whether
            // this response succeeds or fails.
            actionDone( resultType.ACTION_RESULT_RUNNEXT );

            String contentType = response.headers().get( "Content-Type" );
            BaseResponse resResult = response.body();

            // While the global bad-status flag is set, the response is dropped after the queue has
            // moved on, with no listener call or dialog.
            if( AppGlobals.gServerBadStatus ) {
                return;
            }

            // A body that fails the base-class check is routed by cause: a missing body is skipped
            // on the intro screen and shown as a no-response dialog elsewhere, the two
            // internal-error codes are skipped on intro, and any other code shows the server's
            // message.
            if( !checkResponseBody( resResult ) ) {
                if( resResult == null ) {
                    if( AppManager.getInstance().getCurrentActivity() instanceof IntroActivity ) {
                        actionDone( resultType.ACTION_RESULT_ERROR_SKIP );
                    } else {
                        actionDone( resultType.ACTION_RESULT_ERROR_NOT_RESPONSE );
                    }
                } else if( resResult.getResCd().equals( RESPONSE_SERVER_INTERNAL_ERROR1 ) || resResult.getResCd()
                        .equals( RESPONSE_SERVER_INTERNAL_ERROR2 ) ) {
                    // On the intro screen these result codes are skipped
                    if( AppManager.getInstance().getCurrentActivity() instanceof IntroActivity ) {
                        actionDone( resResult.getResMsg(), resultType.ACTION_RESULT_ERROR_SKIP, resResult.getResCd() );
                    } else {
                        actionDone( resResult.getResMsg(), resultType.ACTION_RESULT_ERROR_RESPONSE, resResult.getResCd() );
                    }
                } else {
                    actionDone( resResult.getResMsg(), resultType.ACTION_RESULT_ERROR_RESPONSE, resResult.getResCd() );
                }
                return;
            }

            // Only the exact success status reaches the listener, and only when a listener was
            // given.
            if( response.code() == RESPONSE_SUCCESS_CODE ) {

                if( mResultListenerBase != null ) {
                    mResultListenerBase.onResponseResult( resResult );
                }

            } else {
                // Non-JSON errors, and those without a Content-Type header, are ignored.
                if( contentType != null && contentType.contains( "application/json" ) ) {
                    actionDone( resultType.ACTION_RESULT_ERROR_NOT_RESPONSE );
                }
            }
        }

        @Override
        public void onFailure( Call<ResponseDefaultKeyword> call, Throwable t ) {
            // Failures are matched by substring of the throwable's toString, which carries its
            // class name; malformed JSON calls the queue's finish instead of runNext.
            if( t.toString().contains( "MalformedJsonException" ) ) {
                ActionQueue.getInstance().finish();
            } else if( t.toString().contains( "ConnectException" ) ) {
                // A connection failure shows the server-check notice with the image URI held by
                // the base class.
                AppManager.getInstance().showServerCheckNoticePopup( mContextBase, mSerVerCheckImageUri );
            } else {
                // Any other failure shows the no-response dialog only while the circuit-breaker
                // flag is set; otherwise nothing happens.
                if( AppGlobals.circuitBreakerStatus ) {
                    actionDone( resultType.ACTION_RESULT_ERROR_NOT_RESPONSE );
                }
            }
        }
    };
}
