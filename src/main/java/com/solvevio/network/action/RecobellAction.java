/*
 * Requests product recommendations from a separate recommendation server and hands the parsed
 * RecobellData to the caller. The constructor stores the tab type and filter values. run uses the
 * tab type to pick one of three endpoints that share the /rec/{recType} path but send different
 * query parameters. These calls use their own Retrofit instance and HTTP client, kept apart from
 * the main server's mRetrofit. Replies and failures flow through mCallBack into actionDone, which
 * advances the ActionQueue or shows dialogs and reports errors.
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import app.helpers.UiHelper;
public class RecobellAction  extends RecobellBaseAction {

    /**
     * run starts a request only for "BEST_WEEK", "MW0003040" or "MW0003030". The constructor
     * overwrites these empty defaults, with null if null is passed.
     */
    private String mTabMenuType = ""		;
    private String mCids        = ""        ;
    private String mBids        = ""        ;
    private String mGender      = ""    	;
    private String mAge         = ""        ;

    /**
     * Sent as pcid by the weekly and age requests. mSize is sent unchanged as the size query
     * value.
     */
    private String mPcid          			;
    private int    mSize          			;

    /**
     * Stores its arguments without checks. Which of them reach the server depends on the tab type
     * handled in run.
     */
    public RecobellAction(Context context, String type, int nSize, String pcid, String cids, String bids, String gender, String age, ResponseCallback callback) {
        if(AppManager.getInstance().getCurrentActivity() != null) {
            mContextBase = AppManager.getInstance().getCurrentActivity();
        } else {
            mContextBase = context;
        }

        mTabMenuType    = type	;
        mSize           = nSize ;

        mPcid           = pcid	;
        mCids           = cids	;
        mBids           = bids  ;

        mGender         = gender;
        mAge            = age   ;
        mResultListenerBase = callback;
    }

    private interface RecobellApi {
        @GET("/rec/{recType}")
        Call<RecobellData> requestMainBestPeriodRacobell(
                @Path("recType") String recType,
                @Query("cuid") String cuid,
                @Query("format") String format,
                @Query("size") int size,
                @Query("pcid") String pcid,
                @Query("exiids") String exiids
        );

        @GET("/rec/{recType}")
        Call<RecobellData> requestMainBestCategoryRacobell(
                @Path("recType") String recType,
                @Query("cuid") String cuid,
                @Query("format") String format,
                @Query("size") int size,
                @Query("cids") String cids,
                @Query("exiids") String exiids
        );

        /**
         * Only the age request sends gender and age, alongside pcid.
         */
        @GET("/rec/{recType}")
        Call<RecobellData> requestMainBestAgeRacobell(
                @Path("recType") String recType,
                @Query("cuid") String cuid,
                @Query("format") String format,
                @Query("size") int size,
                @Query("pcid") String pcid,
                @Query("gender") String gender,
                @Query("age") String age,
                @Query("exiids") String exiids
        );

    }

    @Override
    protected void actionDone(final String message, resultType error, String resultCode) {
        if( !StringValidator.getInstance().isValidString(resultCode) ) {
            resultCode = error.toString();
        }

        // message is final, so the fallback text goes into a local copy instead.
        String tempMessage = message;
        if( !StringValidator.getInstance().isValidString(tempMessage) ) {
            StringBuilder textBuilder = new StringBuilder();

            UiHelper.appendResString( mContextBase, R.string.str_network_server_error, textBuilder, "\n");
            tempMessage = UiHelper.appendResStringAndGet( mContextBase, R.string.str_network_server_error_request_check, textBuilder, "\n");
        }

        final String errorTitle = tempMessage;
        // RUNNEXT and SKIP advance the queue. On the intro screen, connection errors get a
        // close-app dialog with no callback. The other error cases show a closable or intro-error
        // dialog and report the code.
        switch( error ) {
            case ACTION_RESULT_RUNNEXT:
                ActionQueue.getInstance().runNext();
                break;
            case ACTION_RESULT_ERROR_SKIP:
                ActionQueue.getInstance().runNext();
                mResultListenerBase.onResponseError(resultCode);
                break;
            case ACTION_RESULT_ERROR_NOT_RESPONSE:
                if( UiHelper.getCurrentActivity() instanceof IntroActivity ){
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, errorTitle, mContextBase.getResources().getString( R.string.str_confirm ), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null );
                } else {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, errorTitle, mContextBase.getResources().getString( R.string.str_confirm ), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null );
                    mResultListenerBase.onResponseError(resultCode);
                }
                break;
            case ACTION_RESULT_ERROR_RESPONSE:
                UiHelper.getAppManager().showCommonOneButtonDialog(mContextBase, errorTitle, mContextBase.getResources().getString( R.string.str_confirm ), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null );
                mResultListenerBase.onResponseError(resultCode);
                break;
            case ACTION_RESULT_ERROR_DISABLE_NETWORK:
                if( UiHelper.getCurrentActivity() instanceof IntroActivity ) {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, errorTitle, mContextBase.getResources().getString( R.string.str_confirm ), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null );

                } else {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, errorTitle, mContextBase.getResources().getString( R.string.str_confirm ), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null );
                    mResultListenerBase.onResponseError(resultCode);
                }
                break;
            case ACTION_RESULT_ERROR_INTRO:
                UiHelper.getAppManager().showCommonOneButtonDialog(mContextBase, errorTitle, mContextBase.getResources().getString( R.string.str_confirm ), CommonPopupDialog.COMMON_DIALOG_OPTION_INTRO_ERROR, null );
                mResultListenerBase.onResponseError(resultCode);
                break;
        }
    }

    @Override
    public void run() {
        // Without a network nothing is sent, and DISABLE_NETWORK does not advance the queue.
        if( !checkNetwork() ) {
            actionDone( resultType.ACTION_RESULT_ERROR_DISABLE_NETWORK );
            return;
        }

        String url = AppGlobals.SERVER_EIGENE_BASE_URL;

        // Uses mRecobelRetrofit with getRecobellHttpClient rather than mRetrofit, so the
        // recommendation base URL and client stay separate from the main server's. The instance is
        // built once and then reused.
        if( mRecobelRetrofit == null ) {
            Retrofit.Builder retBuilder = new Retrofit.Builder();
            mRecobelRetrofit = retBuilder.baseUrl(url)
                    .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                    .client( getRecobellHttpClient() )
                    .build();
        }

        RecobellApi api = mRecobelRetrofit.create( RecobellApi.class );
        // A null tab type makes this String switch throw NullPointerException. Any other unmatched
        // value sends nothing, so neither the queue nor the callback hears back.
        switch (mTabMenuType) {
            case "BEST_WEEK":
                // For example, "BEST_WEEK" with size 20 and pcid "P1" sends GET /rec/m001 with
                // cuid set to the server key, format=jsonp, size=20, pcid=P1 and exiids from
                // AppGlobals.recobellExprdItemId.
                Call<RecobellData> periodCall = api.requestMainBestPeriodRacobell(
                        "m001",
                        CommonConstants.RACOBELL_SERVER_KEY,
                        "jsonp",
                        mSize,
                        mPcid,
                        AppGlobals.recobellExprdItemId
                );
                periodCall.enqueue( mCallBack );

                break;
            case "MW0003040":
                // The category request sends cids in place of pcid, with the same key, format,
                // size and exiids.
                Call<RecobellData> categoryCall = api.requestMainBestCategoryRacobell(
                        "c001",
                        CommonConstants.RACOBELL_SERVER_KEY,
                        "jsonp",
                        mSize,
                        mCids,
                        AppGlobals.recobellExprdItemId
                );
                categoryCall.enqueue( mCallBack );
                break;
            case "MW0003030":
                // "MW0003030" maps to d004, which also sends mGender and mAge.
                Call<RecobellData> ageCall = api.requestMainBestAgeRacobell(
                        "d004",
                        CommonConstants.RACOBELL_SERVER_KEY,
                        "jsonp",
                        mSize,
                        mPcid,
                        mGender,
                        mAge,
                        AppGlobals.recobellExprdItemId
                );
                ageCall.enqueue( mCallBack );
                break;
        }
    }

    private final Callback<RecobellData> mCallBack = new Callback<RecobellData>() {
        @Override
        public void onResponse(Call<RecobellData> call, Response<RecobellData> response) {
            // The queue is released before the reply is examined, so the next action starts
            // whatever the outcome.
            actionDone( resultType.ACTION_RESULT_RUNNEXT );

            String contentType = response.headers().get("Content-Type");
            RecobellData body = response.body();
            // While the global bad-status flag is set, the reply is dropped without a callback or
            // dialog.
            if(!AppGlobals.gServerBadStatus) {
                // Every non-200 code maps to the same no-response error, whatever the content
                // type, and a missing Content-Type takes the second branch.
                if (response.code() == RESPONSE_SUCCESS_CODE) {
                    // There is no body check here, so a success reply passes its body to the
                    // callback even when that body is null.
                    if (mResultListenerBase != null)
                        mResultListenerBase.onResponseResult(body);
                } else {
                    if (contentType != null && contentType.contains("application/json")) {
                        actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                    } else {
                        actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                    }
                }
            }
        }

        @Override
        public void onFailure(Call<RecobellData> call, Throwable t) {
            // Branches are chosen by text in Throwable.toString(). Malformed JSON ends the queue
            // through finish(), and a connection failure shows the server-check notice.
            if( t.toString().contains("MalformedJsonException") ) {
                ActionQueue.getInstance().finish();
            } else if( t.toString().contains("ConnectException") ) {
                AppManager.getInstance().showServerCheckNoticePopup(RecobellAction.this.mContextBase, mSerVerCheckImageUri);
            } else {
                // Other failures raise a no-response error only while the circuit breaker flag is
                // set; otherwise they pass silently.
                if(AppGlobals.circuitBreakerStatus) {
                    actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                }
            }
        }
    };
}
