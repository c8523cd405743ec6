/*
 * Fetches autocomplete keyword suggestions from the server for one keyword and routes the outcome
 * through the shared action queue. The constructor stores the keyword, the listener and a context,
 * which is the current activity when one is tracked. run checks connectivity and enqueues an
 * asynchronous Retrofit GET. mCallBack either hands the parsed body to the listener or turns
 * failures into result types. The overridden actionDone maps each result type onto queue moves
 * (runNext or finish), one-button dialogs and onResponseError calls.
 */
package com.solvevio.network.action;

import android.content.Context;

import app.helpers.UiHelper;
import com.solvevio.R;
import com.solvevio.activity.IntroActivity;
import com.solvevio.common.AppGlobals;
import com.solvevio.data.SearchKeywordResponse;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.StringValidator;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class AutoKeywordAction extends Action
{
    /**
     * Retrofit calls onResponse for any HTTP reply, including error status codes, and calls
     * onFailure when the request or body parsing throws.
     */
    private final Callback<SearchKeywordResponse> mCallBack = new Callback<SearchKeywordResponse>()
    {
        @Override
        public void onResponse(Call<SearchKeywordResponse> call, Response<SearchKeywordResponse> response)
        {
            // The queue advances before the reply is inspected, so every HTTP reply, including
            // error codes, starts the next queued action; later branches only show dialogs or
            // notify the listener.
            actionDone(resultType.ACTION_RESULT_RUNNEXT);
            // The header is read here so the non-200 branch can tell a JSON error reply from other
            // replies; get returns null when the header is absent.
            String contentType = response.headers().get("Content-Type");

            SearchKeywordResponse data = response.body();

            // While the global bad-status flag is set, the reply is dropped: the listener gets
            // neither a result nor an error, although the queue has already moved on.
            if(AppGlobals.gServerBadStatus)
            {
                return;
            }

            // Only status 200 reaches the listener; another 2xx code such as 204 falls into the
            // else branch and, without a JSON content type, produces no callback.
            if (response.code() == HttpURLConnection.HTTP_OK)
            {
                if (mResultListenerBase != null)
                {
                    mResultListenerBase.onResponseResult(data) ;
                }
            }
            else
            {
                // Only JSON error replies are reported; a 500 reply with a text/html content type,
                // for example, ends with no listener call.
                if(contentType != null && contentType.contains("application/json"))
                {
                    actionDone(resultType.ACTION_RESULT_ERROR_CIRCUIT_BREAKER);
                }
            }
        }

        @Override
        public void onFailure(Call<SearchKeywordResponse> call, Throwable t)
        {
            // Exceptions are matched by their toString text, not by type. A body that could not be
            // parsed stops the queue through finish, and the listener is not told.
            if(t.toString().contains("MalformedJsonException"))
            {
                ActionQueue.getInstance().finish();
            }
            else if (t.toString().contains("ConnectException"))
            {
                // A failed connection shows the server-check notice with the inherited image URI,
                // without moving the queue or notifying the listener.
                AppManager.getInstance().showServerCheckNoticePopup(mContextBase, mSerVerCheckImageUri);
            }
            else
            {
                // Any other failure, for example a timeout, is reported only while the
                // circuit-breaker flag is set; otherwise it is dropped silently.
                if(AppGlobals.circuitBreakerStatus)
                {
                    actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                }
            }
        }

    } ;

    /**
     * Retrofit generates the implementation at run time and URL-encodes the keyword into
     * i_sKeyword. The leading slash resolves the path against the host of the base URL.
     */
    private interface AutoKeywordApi
    {
        @GET("/api/app/api_app_search_autocomplete_json.do")
        Call<SearchKeywordResponse> requestAutoKeywordData(
                @Query("i_sKeyword") String keyword);
    }

    /**
     * The constructor replaces this value; a null keyword makes Retrofit leave the query parameter
     * out.
     */
    private String mKeywordStr = "";


    /**
     * The context argument is used only when no current activity is tracked, so dialogs attach to
     * the foreground activity whenever possible.
     */
    public AutoKeywordAction(Context context, String mKeyword, ResponseCallback calback)
    {
        if (AppManager.getInstance().getCurrentActivity() != null)
        {
            this.mContextBase = AppManager.getInstance().getCurrentActivity();
        }
        else
        {
            this.mContextBase = context;
        }
        this.mKeywordStr = mKeyword;
        this.mResultListenerBase = calback;
    }

    @Override
    protected void actionDone(String errMsg, resultType res, String rescd)
    {
        // rescd 값이 없으면 결과 타입 이름을 사용
        if(!StringValidator.getInstance().isValidString(rescd))
        {
            rescd = res.toString() ;
        }
        // 메세지가 없으면 기본 서버 오류 메세지를 사용
        if(!StringValidator.getInstance().isValidString(errMsg))
        {
            // The default message is built from two resource strings appended to one builder with
            // newline separators.
            StringBuilder sb = new StringBuilder();
            UiHelper.appendResString(mContextBase, R.string.str_network_server_error, sb, "\n");
            errMsg = UiHelper.appendResStringAndGet(mContextBase, R.string.str_network_server_error_request_check, sb, "\n");
        }
        // resultType 기준 분기
        switch (res)
        {
            // Only the queue moves; the listener is not called.
            case ACTION_RESULT_RUNNEXT:
            {
                ActionQueue.getInstance().runNext();
            }
            break;
            case ACTION_RESULT_ERROR_DISABLE_NETWORK:
            {
                // On the intro screen the dialog closes the app and is shown even if another popup
                // is open; elsewhere it closes only itself.
                if (UiHelper.getCurrentActivity() instanceof IntroActivity)
                {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, errMsg,
                            mContextBase.getResources().getString(R.string.str_confirm),
                            CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null);
                }
                else
                {
                    // Apart from the intro path above, dialogs are skipped while another
                    // common popup is showing, so errors do not stack; the listener is still
                    // notified.
                    if(!CommonPopupDialog.gIsShowing)
                    {
                        AppManager.getInstance().showCommonOneButtonDialog(mContextBase, errMsg,
                                mContextBase.getResources().getString(R.string.str_confirm),
                                CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                    }
                }
                // Error paths call the listener without a null check, so they need a non-null
                // callback from the constructor.
                mResultListenerBase.onResponseError(rescd);
            }
            break;
            case ACTION_RESULT_ERROR_NOT_RESPONSE:
            {
                // This case works like the network-disabled one, except that the intro dialog is
                // also suppressed while another popup is showing.
                if (UiHelper.getCurrentActivity() instanceof IntroActivity)
                {
                    if(!CommonPopupDialog.gIsShowing)
                    {
                        AppManager.getInstance().showCommonOneButtonDialog(mContextBase, errMsg,
                                mContextBase.getResources().getString(R.string.str_confirm),
                                CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null);
                    }
                }
                else
                {
                    if(!CommonPopupDialog.gIsShowing)
                    {
                        AppManager.getInstance().showCommonOneButtonDialog(mContextBase, errMsg,
                                mContextBase.getResources().getString(R.string.str_confirm),
                                CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                    }
                }
                mResultListenerBase.onResponseError(rescd);
            }
            break;
            case ACTION_RESULT_ERROR_RESPONSE:
            {
                // A server-reported error stops the queue instead of advancing it, then offers a
                // dialog that closes itself.
                ActionQueue.getInstance().finish();
                if(!CommonPopupDialog.gIsShowing)
                {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, errMsg,
                            mContextBase.getResources().getString(R.string.str_confirm),
                            CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                }
                mResultListenerBase.onResponseError(rescd);
            }
            break;
            case ACTION_RESULT_ERROR_SKIP:
            {
                // Skip advances the queue and reports the code without any dialog.
                ActionQueue.getInstance().runNext();
                mResultListenerBase.onResponseError(rescd);
            }
            break;
            case ACTION_RESULT_ERROR_INTRO:
            {
                // Intro errors advance the queue and show the intro-error dialog; unlike the other
                // error cases, they do not call the listener.
                ActionQueue.getInstance().runNext();
                if(!CommonPopupDialog.gIsShowing)
                {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, errMsg,
                            mContextBase.getResources().getString(R.string.str_confirm),
                            CommonPopupDialog.COMMON_DIALOG_OPTION_INTRO_ERROR, null);
                }
            }
            break;
        }

    }

    @Override
    public void run()
    {
        // check network
        if(!checkNetwork())
        {
            // With no network, nothing is sent; the error case shows its dialog and notifies the
            // listener.
            actionDone(resultType.ACTION_RESULT_ERROR_DISABLE_NETWORK);
            return;
        }

        // The Retrofit instance is built only while the inherited field is still null and is
        // reused after that.
        if(mRetrofit == null)
        {
            mRetrofit = new Retrofit.Builder().baseUrl(AppGlobals.SERVER_BASE_URL)
                    .addConverterFactory( GsonConverterFactory.create())
                    .client(getDefaultHttpClient())
                    .build() ;
        }
        // API 실행
        AutoKeywordAction.AutoKeywordApi api = mRetrofit.create(AutoKeywordAction.AutoKeywordApi.class) ;
        Call<SearchKeywordResponse> responseApi = api.requestAutoKeywordData(
                mKeywordStr) ;
        // enqueue returns at once and the result arrives later in mCallBack, so run itself never
        // moves the queue.
        responseApi.enqueue(mCallBack) ;
    }
}
