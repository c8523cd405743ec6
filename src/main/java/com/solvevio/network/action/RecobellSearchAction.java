/*
 * Fetches recommendation data and hands the parsed RecobellData to a ResponseCallback. run checks
 * connectivity, builds a separate Retrofit instance on the EIGENE base URL with the Recobell HTTP
 * client if none exists, and enqueues a GET built from the constructor's st and size plus global
 * values. The callback advances ActionQueue first, then either delivers the body on a success
 * status or reports a non-response error; the body itself is not validated. actionDone turns error
 * types into one-button dialogs, and only the SKIP type notifies the listener.
 */
package com.solvevio.network.action;

import android.content.Context;

import com.solvevio.R;
import com.solvevio.activity.IntroActivity;
import com.solvevio.common.AppGlobals;
import com.solvevio.common.CommonConstants;
import com.solvevio.data.RecobellData;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.StringValidator;
import app.helpers.UiHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public class RecobellSearchAction extends RecobellBaseAction {
    /**
     * Sent unchanged as the st and size query parameters; size is written as a decimal integer.
     */
    private String mSt;
    private int mSize;

    private final Callback<RecobellData> mCallBack = new Callback<RecobellData>() {
        @Override
        public void onFailure(Call<RecobellData> call, Throwable t) {
            // The exception type is matched through the Throwable's string. Malformed JSON
            // finishes the whole queue, a refused connection shows the server-check popup, and
            // other failures surface as NOT_RESPONSE only while the circuit-breaker flag is set.
            if ( t.toString().contains( "MalformedJsonException" ) ) {
                ActionQueue.getInstance().finish();
            } else if ( t.toString().contains( "ConnectException" ) ) {
                AppManager.getInstance().showServerCheckNoticePopup( mContextBase, mSerVerCheckImageUri );
            } else {
                if ( AppGlobals.circuitBreakerStatus == true ) {
                    actionDone( resultType.ACTION_RESULT_ERROR_NOT_RESPONSE );
                }
            }
        }

        @Override
        public void onResponse(Call<RecobellData> call, Response<RecobellData> response) {
            // The queue moves on before the result is examined, so the next action starts whether
            // this one succeeds or fails.
            actionDone( resultType.ACTION_RESULT_RUNNEXT );
            final String contentType = response.headers().get( "Content-Type" );
            final RecobellData responseData = response.body();

            // While the global bad-server flag is set, the listener hears nothing, even for a
            // successful reply.
            if ( AppGlobals.gServerBadStatus ) {
                return;
            }

            // Every non-200 response reports NOT_RESPONSE; both branches are the same, and a
            // missing Content-Type takes the second branch.
            if ( response.code() == RESPONSE_SUCCESS_CODE ) {
                if ( mResultListenerBase != null ) mResultListenerBase.onResponseResult( responseData );
            } else {
                if ( contentType != null && contentType.contains( "application/json" ) ) {
                    actionDone( resultType.ACTION_RESULT_ERROR_NOT_RESPONSE );
                } else {
                    actionDone( resultType.ACTION_RESULT_ERROR_NOT_RESPONSE );
                }
            }
        }
    };

    /**
     * Prefers the foreground activity as the dialog context and falls back to the given context
     * when none is tracked.
     */
    public RecobellSearchAction(Context context, String st, int size, ResponseCallback callback ) {
        if ( AppManager.getInstance().getCurrentActivity() != null ) {
            mContextBase = AppManager.getInstance().getCurrentActivity();
        } else {
            mContextBase = context;
        }

        mSt = st;
        mSize = size;
        mResultListenerBase = callback;
    }

    @Override
    protected void actionDone(String errStr, resultType type, String returnCode ) {
        // A missing return code becomes the enum name, e.g. ACTION_RESULT_ERROR_SKIP. A missing
        // message becomes the two server-error resource strings joined by newlines.
        if ( StringValidator.getInstance().isValidString( returnCode ) == false ) {
            returnCode = type.toString();
        }

        if ( StringValidator.getInstance().isValidString( errStr ) == false ) {
            StringBuilder msg = new StringBuilder();
            UiHelper.appendResString( mContextBase, R.string.str_network_server_error, msg, "\n" );
            errStr = UiHelper.appendResStringAndGet( mContextBase, R.string.str_network_server_error_request_check, msg, "\n" );
        }
        switch ( type ) {
            case ACTION_RESULT_RUNNEXT: {
                ActionQueue.getInstance().runNext();
                break;
            }
            case ACTION_RESULT_ERROR_DISABLE_NETWORK:
            case ACTION_RESULT_ERROR_NOT_RESPONSE: {
                // The dialog option depends on the front activity: close-app in IntroActivity,
                // close-dialog elsewhere.
                if ( UiHelper.getCurrentActivity() instanceof IntroActivity ) {
                    AppManager.getInstance().showCommonOneButtonDialog( mContextBase, errStr, mContextBase.getResources().getString( R.string.str_confirm ), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null );
                } else {
                    AppManager.getInstance().showCommonOneButtonDialog( mContextBase, errStr, mContextBase.getResources().getString( R.string.str_confirm ), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null );
                }

                break;
            }
            case ACTION_RESULT_ERROR_RESPONSE: {
                UiHelper.getAppManager().showCommonOneButtonDialog( mContextBase, errStr, mContextBase.getResources().getString( R.string.str_confirm ), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null );
                break;
            }
            // Only this case informs the listener, after the queue has advanced, passing the
            // returnCode, which may be the default.
            case ACTION_RESULT_ERROR_SKIP: {
                ActionQueue.getInstance().runNext();
                mResultListenerBase.onResponseError( returnCode );
                break;
            }
            case ACTION_RESULT_ERROR_INTRO: {
                UiHelper.getAppManager().showCommonOneButtonDialog( mContextBase, errStr, mContextBase.getResources().getString( R.string.str_confirm ), CommonPopupDialog.COMMON_DIALOG_OPTION_INTRO_ERROR, null );
                break;
            }

            default:
                break;
        }
    }

    @Override
    public void run() {
        if ( checkNetwork() == false ) {
            actionDone( resultType.ACTION_RESULT_ERROR_DISABLE_NETWORK );
            return;
        }

        // Kept in a field separate from mRetrofit because this server uses its own base URL and
        // HTTP client; built once, then reused.
        if ( mRecobelRetrofit == null ) {
            mRecobelRetrofit = new Retrofit.Builder()
                    .baseUrl( AppGlobals.SERVER_EIGENE_BASE_URL )
                    .addConverterFactory( GsonConverterFactory.create() )
                    .client( getRecobellHttpClient() )
                    .build();
        }

        final RecobellApi api = mRecobelRetrofit.create( RecobellApi.class );

        // The recommendation type, format and server key are fixed. Only st and size come from the
        // constructor, and the exiids value is read from AppGlobals.recobellExprdItemId each time
        // run executes.
        final Call<RecobellData> requestSearchRacobell = api.requestSearchRacobell( "s001",
                                                                                    CommonConstants.RACOBELL_SERVER_KEY,
                                                                                    "jsonp",
                                                                                    mSt, mSize,
                                                                                    AppGlobals.recobellExprdItemId );

        requestSearchRacobell.enqueue( mCallBack );
    }

    private interface RecobellApi {
        @GET( "/rec/{recType}" )
        Call<RecobellData> requestSearchRacobell(
                @Path( "recType" ) String recType,
                @Query( "cuid" ) String cuid,
                @Query( "format" ) String format,
                @Query( "st" ) String st,
                @Query( "size" ) int size,
                @Query( "exiids" ) String exiids );
    }
}
