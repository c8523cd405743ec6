/*
 * Loads the popular search keyword list from the main server and passes it to a ResponseCallback.
 * run checks connectivity, builds the shared Retrofit instance if needed and enqueues a POST
 * without parameters. The callback advances ActionQueue, checks the body with the inherited
 * checkResponseBody, and delivers it on a success status. Data failures use
 * ACTION_RESULT_ERROR_SKIP, which advances the queue and tells the listener instead of showing a
 * dialog.
 */
package com.solvevio.network.action;

import android.content.Context;

import com.solvevio.R;
import com.solvevio.activity.IntroActivity;
import com.solvevio.common.AppGlobals;
import com.solvevio.data.ResponseSearchPopularKeywordData;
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
import retrofit2.http.POST;

public class SearchPopularKeywordAction extends Action {
    private final Callback<ResponseSearchPopularKeywordData> mCallback = new Callback<ResponseSearchPopularKeywordData>() {
        @Override
        public void onFailure(Call<ResponseSearchPopularKeywordData> call, Throwable t) {
            // Malformed JSON here only advances the queue instead of finishing it, and a refused
            // connection shows the server-check popup. Other failures become SKIP only while the
            // circuit-breaker flag is set; otherwise nothing is reported.
            if ( t.toString().contains( "MalformedJsonException" ) ) {
                ActionQueue.getInstance().runNext();
            } else if ( t.toString().contains( "ConnectException" ) ) {
                AppManager.getInstance().showServerCheckNoticePopup( mContextBase, mSerVerCheckImageUri );
            } else {
                if ( AppGlobals.circuitBreakerStatus == true ) {
                    actionDone( resultType.ACTION_RESULT_ERROR_SKIP );
                }
            }
        }

        @Override
        public void onResponse(Call<ResponseSearchPopularKeywordData> call, Response<ResponseSearchPopularKeywordData> response) {
            // Advancing first means the next queued action starts before this response is judged.
            actionDone( resultType.ACTION_RESULT_RUNNEXT );
            final String contentType = response.headers().get( "Content-Type" );
            final ResponseSearchPopularKeywordData responseData = response.body();

            // A set bad-server flag silences both success and error reporting for this response.
            if ( AppGlobals.gServerBadStatus ) {
                return;
            }

            /** SUCCESS 이지만 리소스 err code 체크 필요 */
            if ( checkResponseBody( responseData ) == false ) {
                // A body that fails the inherited check is skipped rather than shown in a dialog,
                // so the listener gets onResponseError.
                actionDone( resultType.ACTION_RESULT_ERROR_SKIP );
                return;
            }

            if ( response.code() == RESPONSE_SUCCESS_CODE ) {
                if ( mResultListenerBase != null ) mResultListenerBase.onResponseResult( responseData );
            } else {
                // A non-success status with a JSON Content-Type becomes SKIP. Any other content
                // type, or a missing header, reports nothing further.
                if ( contentType != null && contentType.contains( "application/json" ) ) {
                    actionDone( resultType.ACTION_RESULT_ERROR_SKIP );
                }
            }
        }
    };

    /**
     * The foreground activity is used as the context when AppManager tracks one; otherwise the
     * given context is used.
     */
    public SearchPopularKeywordAction( Context context, ResponseCallback callback ) {
        if ( AppManager.getInstance().getCurrentActivity() != null ) {
            mContextBase = AppManager.getInstance().getCurrentActivity();
        } else {
            mContextBase = context;
        }

        mResultListenerBase = callback;
    }

    @Override
    protected void actionDone(String errStr, resultType type, String returnCode ) {
        // An invalid return code becomes the enum name, e.g. ACTION_RESULT_ERROR_SKIP, so the
        // listener still receives a non-empty code. An invalid message becomes the two
        // server-error resource strings joined by newlines.
        if ( StringValidator.getInstance().isValidString( returnCode ) == false ) {
            returnCode = type.toString();
        }

        if ( StringValidator.getInstance().isValidString( errStr ) == false ) {
            StringBuilder msg = new StringBuilder();
            UiHelper.appendResString( mContextBase, R.string.str_network_server_error, msg, "\n" );
            errStr = UiHelper.appendResStringAndGet( mContextBase, R.string.str_network_server_error_request_check, msg, "\n" );
        }
        switch ( type ) {
            // ACTION_RESULT_ERROR_SKIP is the only case here that calls onResponseError, and it
            // does so without a null check on the listener.
            case ACTION_RESULT_RUNNEXT: {
                ActionQueue.getInstance().runNext();
                break;
            }
            case ACTION_RESULT_ERROR_DISABLE_NETWORK:
            case ACTION_RESULT_ERROR_NOT_RESPONSE: {
                // DISABLE_NETWORK from run lands here: in IntroActivity the dialog closes the app,
                // elsewhere it closes only the dialog.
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
            case ACTION_RESULT_ERROR_SKIP: {
                // The queue advances before the listener receives the code.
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

        // Built once on the main server base URL with Gson conversion, then reused while the
        // inherited field is set.
        if ( mRetrofit == null ) {
            mRetrofit = new Retrofit.Builder()
                    .baseUrl( AppGlobals.SERVER_BASE_URL )
                    .addConverterFactory( GsonConverterFactory.create() )
                    .client( getDefaultHttpClient() )
                    .build();
        }

        PopularKeywordApi api = mRetrofit.create( PopularKeywordApi.class );

        Call<ResponseSearchPopularKeywordData> requestPopularKeyword = api.requestPopularKeyword();
        requestPopularKeyword.enqueue( mCallback );
    }

    /**
     * The endpoint takes no parameters, and the POST sends no fields.
     */
    private interface PopularKeywordApi {
        // 인기 검색어 API
        @POST( "/api/app/api_app_search_bestKeyword_json.do" )
        Call<ResponseSearchPopularKeywordData> requestPopularKeyword();
    }
}
