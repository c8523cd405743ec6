/*
 * Fetches automatic keyword suggestions for a search query as one step of the shared ActionQueue
 * and hands the result to a ResponseCallback. run() returns early when offline, builds the
 * inherited Retrofit client if none exists yet, and enqueues a GET that combines the query with
 * fixed parameters. A response with the success code passes its AutoKeywordData body to
 * onResponseResult. Error results pass through actionDone, which advances or finishes the queue,
 * may show a one-button dialog, and, except for ACTION_RESULT_ERROR, reports a code through
 * onResponseError. Dialogs are skipped while CommonPopupDialog.gIsShowing is true, so repeated
 * searches do not stack popups.
 */
package com.solvevio.network.action;

import android.content.Context;

import com.solvevio.R;
import com.solvevio.activity.IntroActivity;
import com.solvevio.common.AppGlobals;
import com.solvevio.data.AutoKeywordData;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.StringValidator;

import okhttp3.Headers;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 자동 검색어 처리
 *
 */
public class SearchKeywordAction extends Action {
    /**
     * The user's search text, sent as the "query" parameter.
     */
    private String mQuery;
    /**
     * Interface module
     */
    private interface SearchApi {
        /**
         * Each argument becomes a URL query parameter; only query varies, and the others are fixed
         * in run().
         */
        @GET("/v2/search/search_simple.jsp")
        Call<AutoKeywordData> requestSearchAutoKeyword(
                @Query("target") String target,
                @Query("query") String query,
                @Query("charset") String charset,
                @Query("datatype") String datatype,
                @Query("convert") String convert);
    }

    private final Callback<AutoKeywordData> mCallBack = new Callback<AutoKeywordData>() {
        @Override
        public void onFailure(Call<AutoKeywordData> call, Throwable t) {
            // Matching on the Throwable text is order dependent: a malformed-JSON failure finishes
            // the queue before the connection check is reached.
            if (t.toString().contains("MalformedJsonException")) {
                ActionQueue.getInstance().finish();
            } else if (t.toString().contains("ConnectException")) {
                AppManager.getInstance().showServerCheckNoticePopup(mContextBase, mSerVerCheckImageUri);
            } else if (AppGlobals.circuitBreakerStatus) {
                // Unlike the other actions, an unclassified failure here maps to
                // ACTION_RESULT_ERROR_NOT_RESPONSE, which shows a dialog and reports the error to
                // the listener.
                actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
            }
        }

        @Override
        public void onResponse(Call<AutoKeywordData> call, Response<AutoKeywordData> response) {
            // The queue is advanced first, before the status code and body are examined.
            actionDone(resultType.ACTION_RESULT_RUNNEXT);

            Headers headers = response.headers();
            String contentType = headers.get("Content-Type");
            AutoKeywordData body = response.body();

            if(AppGlobals.gServerBadStatus) return;

            // A non-success code leads to the circuit-breaker result only when the Content-Type
            // contains "application/json". For example, "application/json; charset=utf-8" matches,
            // while a missing header or "text/html" leaves the response with no further handling.
            if(response.code() != RESPONSE_SUCCESS_CODE) {
                if(contentType != null && contentType.contains("application/json")) {
                    actionDone(resultType.ACTION_RESULT_ERROR_CIRCUIT_BREAKER);
                }
            } else {
                // Only a success-code response reaches the listener, and the body may still be
                // null.
                if(mResultListenerBase != null) {
                    mResultListenerBase.onResponseResult(body);
                }
            }
        }
    };

    /**
     * Constructor
     */
    public SearchKeywordAction(Context i_Context, String i_sQuery, ResponseCallback i_SearchCallback) {
        super();
        if(AppManager.getInstance().getCurrentActivity() != null) {
            mContextBase = AppManager.getInstance().getCurrentActivity();
        } else {
            mContextBase = i_Context;
        }
        mQuery = i_sQuery;
        // The error branches of actionDone call this listener without a null check, so it must be
        // non-null whenever an error can be reported.
        mResultListenerBase = i_SearchCallback;
    }

    /**
     * Result handler
     * @param i_sResult	resultType
     */
    @Override
    protected void actionDone(String i_sMessage, resultType i_sResult, String i_sHttpStatsCode) {
        // The fallback code is the enum name, and onResponseError receives it; an offline run
        // reports "ACTION_RESULT_ERROR_DISABLE_NETWORK".
        if (!StringValidator.getInstance().isValidString(i_sHttpStatsCode))
            i_sHttpStatsCode = i_sResult.toString();

        String sMessage = i_sMessage;

        // The default message is built from two string resources, each followed by a newline.
        if(!StringValidator.getInstance().isValidString(sMessage)) {
            StringBuilder sNot = new StringBuilder();
            sNot.append(mContextBase.getString(R.string.str_network_server_error)).append("\n");
            sNot.append(mContextBase.getString(R.string.str_network_server_error_request_check)).append("\n");
            sMessage = sNot.toString();
        }

        switch(i_sResult) {
            case ACTION_RESULT_RUNNEXT:
                ActionQueue.getInstance().runNext();
                break;
            case ACTION_RESULT_ERROR_SKIP:
                ActionQueue.getInstance().runNext();
                // The queue is advanced before the listener hears of the error, and no dialog is
                // shown.
                mResultListenerBase.onResponseError(i_sHttpStatsCode);
                break;
            case ACTION_RESULT_ERROR_CIRCUIT_BREAKER:
                ActionQueue.getInstance().finish();
                // A dialog is skipped while another common popup is showing, but the listener is
                // still told of the error.
                if(!CommonPopupDialog.gIsShowing)
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, sMessage, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                mResultListenerBase.onResponseError(i_sHttpStatsCode);

                break;
            // This case neither advances nor finishes the queue; it only shows a dialog and
            // reports the error.
            case ACTION_RESULT_ERROR_DISABLE_NETWORK:
                if(AppManager.getInstance().getCurrentActivity() instanceof IntroActivity) {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, sMessage, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null);
                } else {
                    if(!CommonPopupDialog.gIsShowing)
                        AppManager.getInstance().showCommonOneButtonDialog(mContextBase, sMessage, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                }
                mResultListenerBase.onResponseError(i_sHttpStatsCode);
                break;
            case ACTION_RESULT_ERROR_NOT_RESPONSE:
                // On the intro screen the dialog closes the app; elsewhere only the dialog is
                // closed. Both are suppressed while another popup is showing.
                if(AppManager.getInstance().getCurrentActivity() instanceof IntroActivity) {
                    if(!CommonPopupDialog.gIsShowing)
                        AppManager.getInstance().showCommonOneButtonDialog(mContextBase, sMessage, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null);
                } else {
                    if(!CommonPopupDialog.gIsShowing)
                        AppManager.getInstance().showCommonOneButtonDialog(mContextBase, sMessage, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                }
                mResultListenerBase.onResponseError(i_sHttpStatsCode);
                break;
            // Unlike the other error cases, this one does not call onResponseError.
            case ACTION_RESULT_ERROR:
                ActionQueue.getInstance().runNext();
                if(!CommonPopupDialog.gIsShowing)
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, sMessage, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_INTRO_ERROR, null);

                break;
        }
    }

    /**
     * 자동 검색어 처리
     */
    @Override
    public void run() {
        if(!checkNetwork()) {
            actionDone(resultType.ACTION_RESULT_ERROR_DISABLE_NETWORK);
            return;
        }

        // mRetrofit is inherited and built only when null, so a later run() on the same instance
        // reuses it.
        if(mRetrofit == null) {
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(AppGlobals.SERVER_BASE_URL)
                    .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                    .client(getDefaultHttpClient())
                    .build();

        }

        SearchApi requestInterface = mRetrofit.create(SearchApi.class);
        // Only mQuery comes from the caller; the other four values are sent exactly as written.
        Call<AutoKeywordData> call = requestInterface.requestSearchAutoKeyword("common", mQuery, "utf-8", "json", "fw");
        call.enqueue(mCallBack);
    }
}
