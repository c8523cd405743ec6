/*
 * Looks up markets for an address code, sent as openerAddresscd, and passes the
 * ResponseNearbyStore reply to the listener through the action queue. The constructor stores the
 * listener, the code and a context, which prefers the current activity. run checks connectivity
 * and enqueues the Retrofit GET. In mCallBack the body must first pass the inherited
 * checkResponseBody; a rejected body becomes an intro or ordinary error depending on the current
 * screen and the result code. The overridden actionDone shows dialogs without checking for an open
 * popup and moves the queue only for runNext and skip.
 */
package com.solvevio.network.action;

import android.app.Activity;
import android.content.Context;

import app.helpers.UiHelper;
import com.solvevio.R;
import com.solvevio.activity.IntroActivity;
import com.solvevio.common.AppGlobals;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.response.BaseResponse;
import com.solvevio.network.response.ResponseNearbyStore;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.Logger;
import com.solvevio.utils.StringValidator;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class MarketSearchAction extends Action
{
    private final Callback<ResponseNearbyStore> mCallBack = new Callback<ResponseNearbyStore>()
    {
        @Override
        public void onResponse(Call<ResponseNearbyStore> call, Response<ResponseNearbyStore> response)
        {
            // The queue advances before anything else, so the error paths below only show dialogs
            // and notify the listener.
            actionDone(resultType.ACTION_RESULT_RUNNEXT);
            String contentType = response.headers().get("Content-Type");
            // The body is held as BaseResponse so its result code and message can be read; on
            // success the same object is handed to the listener.
            BaseResponse resVO = response.body();

            if(AppGlobals.gServerBadStatus)
            {
                return;
            }

            // A body that checkResponseBody rejects is handled entirely in this block and never
            // reaches the status-code check.
            if (!checkResponseBody(resVO))
            {
                // A missing body, such as the null body Retrofit gives for a non-2xx reply,
                // becomes an intro error on IntroActivity and a no-response error elsewhere.
                if(resVO == null)
                {
                    Activity curActivity = AppManager.getInstance().getCurrentActivity();

                    if(curActivity instanceof IntroActivity)
                    {
                        actionDone(resultType.ACTION_RESULT_ERROR_INTRO);
                    }
                    else
                    {
                        actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                    }
                }
                else
                {
                    // The two internal-error codes are split by screen. Any other rejected code
                    // becomes an ordinary response error that carries the server's message and
                    // code.
                    if (resVO.getResCd().equals(RESPONSE_SERVER_INTERNAL_ERROR2) || resVO.getResCd().equals(RESPONSE_SERVER_INTERNAL_ERROR1))
                    {
                        Activity curActivity = AppManager.getInstance().getCurrentActivity();
                        if (curActivity instanceof IntroActivity)
                        {
                            actionDone(resVO.getResMsg(), resultType.ACTION_RESULT_ERROR_INTRO, resVO.getResCd()) ;
                        }
                        else
                        {
                            actionDone(resVO.getResMsg(), resultType.ACTION_RESULT_ERROR_RESPONSE, resVO.getResCd()) ;
                        }
                        // This return stops the same reply from also reaching the generic response
                        // error below.
                        return;
                    }
                    actionDone(resVO.getResMsg(), resultType.ACTION_RESULT_ERROR_RESPONSE, resVO.getResCd()) ;
                }
                return;
            }
            // Only accepted bodies get here; an accepted body with a status other than 200 reaches
            // the listener only through the content-type branch.
            if(response.code() == HttpURLConnection.HTTP_OK)
            {
                if (mResultListenerBase != null)
                {
                    mResultListenerBase.onResponseResult(resVO) ;
                }
            }
            else
            {
                // contentType can be null when the header is absent, which counts as non-JSON; a
                // non-JSON error reply produces no callback at all.
                if(contentType != null && contentType.contains("application/json"))
                {
                    actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                }
            }
        }

        @Override
        public void onFailure(Call<ResponseNearbyStore> call, Throwable t)
        {
            // The call and the throwable are logged before classification, so every failure leaves
            // a debug trace even when it is otherwise dropped.
            Logger.LogD("SameDay onFailure call" + call);
            Logger.LogD("SameDay onFailure t" + t);

            // Failures are matched by their toString text: a parse failure stops the queue, and a
            // connection failure shows the server-check notice.
            if(t.toString().contains("MalformedJsonException"))
            {
                ActionQueue.getInstance().finish();
            }
            else if (t.toString().contains("ConnectException"))
            {
                AppManager.getInstance().showServerCheckNoticePopup(mContextBase, mSerVerCheckImageUri);
            }
            else
            {
                // Other failures, such as timeouts, are reported only while the circuit-breaker
                // flag is set.
                if(AppGlobals.circuitBreakerStatus)
                {
                    actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                }
            }
        }

    } ;
    /**
     * The leading slash resolves the path against the host of the base URL, and Retrofit
     * URL-encodes the code into openerAddresscd.
     */
    private interface MarketSearchApi
    {
        @GET("/api/v2/app/api_app_market_search.do")
        Call<ResponseNearbyStore> requestMarketSearch(
                @Query("openerAddresscd") String openerAddressed) ;
    }

    /**
     * Holds the constructor value as given and is sent unchanged on each run; if it is null,
     * Retrofit omits the query parameter.
     */
    private String mOpenerAddressed;

    /**
     * The context argument is used only when no current activity is tracked.
     */
    public MarketSearchAction(Context context, ResponseCallback callback, String openerAddressed)
    {
        if (AppManager.getInstance().getCurrentActivity() != null)
        {
            this.mContextBase = AppManager.getInstance().getCurrentActivity();
        }
        else
        {
            this.mContextBase = context;
        }
        this.mResultListenerBase = callback;
    	this.mOpenerAddressed = openerAddressed;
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
            // The fallback message is two resource strings appended to one builder with newline
            // separators.
            StringBuilder sb = new StringBuilder();
            UiHelper.appendResString(mContextBase, R.string.str_network_server_error, sb, "\n");
            errMsg = UiHelper.appendResStringAndGet(mContextBase, R.string.str_network_server_error_request_check, sb, "\n");
		}

        // resultType 기준 분기
        switch (res)
        {
            case ACTION_RESULT_RUNNEXT:
            {
                ActionQueue.getInstance().runNext();
            }
            break;
            // Network-disabled and no-response errors share handling. The dialog is shown even if
            // another popup is already open, closing the app on the intro screen and only itself
            // elsewhere.
            case ACTION_RESULT_ERROR_DISABLE_NETWORK:
            case ACTION_RESULT_ERROR_NOT_RESPONSE:
            {
                if (UiHelper.getCurrentActivity() instanceof IntroActivity)
                {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, errMsg,
                            mContextBase.getResources().getString(R.string.str_confirm),
                            CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null);
                }
                else
                {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, errMsg,
                            mContextBase.getResources().getString(R.string.str_confirm),
                            CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                }
                // The listener is called without a null check, so error paths need a non-null
                // callback.
                mResultListenerBase.onResponseError(rescd);
            }
            break;
            case ACTION_RESULT_ERROR_RESPONSE:
            {
                // Server-reported errors neither finish nor advance the queue here; when they come
                // from onResponse, the queue has already moved on.
                UiHelper.getAppManager().showCommonOneButtonDialog(mContextBase, errMsg,
                        mContextBase.getResources().getString(R.string.str_confirm),
                        CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                mResultListenerBase.onResponseError(rescd);
            }
            break;
            case ACTION_RESULT_ERROR_SKIP:
            {
                // Skip advances the queue and reports the code without a dialog.
                ActionQueue.getInstance().runNext();
                mResultListenerBase.onResponseError(rescd);
            }
            break;
            case ACTION_RESULT_ERROR_INTRO:
            {
                // Intro errors show the intro-error dialog and notify the listener but leave the
                // queue where it is.
                UiHelper.getAppManager().showCommonOneButtonDialog(mContextBase, errMsg,
                        mContextBase.getResources().getString(R.string.str_confirm),
                        CommonPopupDialog.COMMON_DIALOG_OPTION_INTRO_ERROR, null);
                mResultListenerBase.onResponseError(rescd);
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
            // With no network, nothing is sent; the grouped case shows its dialog and notifies the
            // listener.
            actionDone(resultType.ACTION_RESULT_ERROR_DISABLE_NETWORK);
            return;
        }

        // The Retrofit instance is built only while the inherited field is null and is reused on
        // later runs.
        if(mRetrofit == null)
        {
            mRetrofit = new Retrofit.Builder().baseUrl(AppGlobals.SERVER_BASE_URL)
                    .addConverterFactory( GsonConverterFactory.create())
                    .client(getDefaultHttpClient())
                    .build() ;
        }
        // API 실행
        MarketSearchApi api = mRetrofit.create(MarketSearchApi.class) ;
        Call<ResponseNearbyStore> responseApi = api.requestMarketSearch(mOpenerAddressed);
        // The call runs asynchronously and its outcome arrives in mCallBack, so run does not move
        // the queue itself.
        responseApi.enqueue(mCallBack) ;
    }
}
