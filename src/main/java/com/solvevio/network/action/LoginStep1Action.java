/*
 * Sends the first phone-login step as a form-encoded POST to AppGlobals.SERVER_SSL_BASE_URL and
 * hands a valid reply to the caller's ResponseCallback. run checks connectivity, builds
 * mRetrofitSSL if it is still null, and enqueues the call; mCallBack then reports through
 * actionDone. A server error response finishes the ActionQueue and goes through LoginErrorDialog,
 * which receives the listener. No-network, no-response and intro errors show a dialog without
 * calling onResponseError.
 */
package com.solvevio.network.action;

import android.content.Context;

import com.solvevio.R;
import com.solvevio.activity.IntroActivity;
import com.solvevio.common.AppGlobals;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.request.RequestLoginStep1Body;
import com.solvevio.network.response.ResponseLoginStep1;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.LoginErrorDialog;
import com.solvevio.utils.StringValidator;
import app.helpers.UiHelper;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class LoginStep1Action extends Action
{
    private RequestLoginStep1Body bodyMap;

    public LoginStep1Action(Context context, ResponseCallback resultListener, RequestLoginStep1Body _bodyMap)
    {
        // The current activity, when AppManager has one, replaces the given context for all later
        // dialogs and resource lookups.
        if (AppManager.getInstance().getCurrentActivity() != null)
        {
            mContextBase = AppManager.getInstance().getCurrentActivity();
        }
        else
        {
            mContextBase = context;
        }
        mResultListenerBase = resultListener;
        bodyMap = _bodyMap;
    }

    @Override
    public void run()
    {
        // 네트워크 사용 가능 여부를 확인한다.
        if (!checkNetwork())
        {
            // 네트워크 연결 환경 확인 팝업을 노출한다.
            actionDone(resultType.ACTION_RESULT_ERROR_DISABLE_NETWORK);
            // No request goes out, so mCallBack is never called for this attempt.
            return;
        }
        if(mRetrofitSSL == null){
            // Uses the SSL client field of Action, built only when null and reused afterwards.
            mRetrofitSSL = new Retrofit.Builder().baseUrl(AppGlobals.SERVER_SSL_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create()).client(getDefaultHttpClient()).build();
        }
        mRetrofitSSL.create(LoginStep1Service.class).requestLoginStep1(bodyMap).enqueue(mCallBack);
    }

    /**
     * 네트워크 콜백 전용 클래스
     */
    private final Callback<ResponseLoginStep1> mCallBack = new Callback<ResponseLoginStep1>()
    {
        // A JSON parse failure finishes the queue silently, and a connection failure shows the
        // server-check notice. Other failures report NOT_RESPONSE only while
        // AppGlobals.circuitBreakerStatus is true; otherwise nothing is shown.
        @Override
        public void onFailure(Call<ResponseLoginStep1> call, Throwable t)
        {
            // Convert 문제발생 시
            if (t.toString().contains("MalformedJsonException"))
            {
                ActionQueue.getInstance().finish();
            }
            else if (t.toString().contains("ConnectException"))
            {
                AppManager.getInstance().showServerCheckNoticePopup(mContextBase, mSerVerCheckImageUri);
            }
            else
            {
                if(AppGlobals.circuitBreakerStatus)
                {
                    actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                }
            }
        }

        @Override
        public void onResponse(Call<ResponseLoginStep1> call, Response<ResponseLoginStep1> response)
        {
            // RUNNEXT is signalled first, so it is raised even if gServerBadStatus ends the method
            // right after or the body is rejected.
            actionDone(resultType.ACTION_RESULT_RUNNEXT);

            String contentType = response.headers().get("Content-Type");

            ResponseLoginStep1 responseData = response.body();

            // 서버 장애 시 처리 안함
            if (AppGlobals.gServerBadStatus)
                return;

            // 응답을 처리하지 못 한 경우
            if (!checkResponseBody(responseData))
            {
                // A null body reports INTRO or NOT_RESPONSE by whether IntroActivity is current.
                // With a body, the server's message and code go with INTRO or RESPONSE for the two
                // internal error codes. Every other code goes with RESPONSE, which sends it to
                // LoginErrorDialog.
                if (responseData == null)
                {
                    if (AppManager.getInstance().getCurrentActivity() instanceof IntroActivity)
                    {
                        actionDone(resultType.ACTION_RESULT_ERROR_INTRO);
                    }
                    else
                    {
                        actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                    }
                }
                else if (responseData.getResCd().equals(RESPONSE_SERVER_INTERNAL_ERROR1) || responseData.getResCd().equals(RESPONSE_SERVER_INTERNAL_ERROR2))
                {
                    if (AppManager.getInstance().getCurrentActivity() instanceof IntroActivity)
                    {
                        actionDone(responseData.getResMsg(), resultType.ACTION_RESULT_ERROR_INTRO, responseData.getResCd());
                    }
                    else
                    {
                        actionDone(responseData.getResMsg(), resultType.ACTION_RESULT_ERROR_RESPONSE, responseData.getResCd());
                    }
                }
                else
                {
                    actionDone(responseData.getResMsg(), resultType.ACTION_RESULT_ERROR_RESPONSE, responseData.getResCd());
                }
                return;
            }

            // 서버 네트워크 처리결과에 따른 분기처리(200, 그 외)
            if (response.code() == RESPONSE_SUCCESS_CODE)
            {
                // Only a checked body with RESPONSE_SUCCESS_CODE reaches onResponseResult; other
                // codes fall to the Content-Type test.
                if (mResultListenerBase != null)
                {
                    mResultListenerBase.onResponseResult(responseData);
                }
            }
            else
            {
                // 응답 Content-Type 타입이 json 형식일때
                if (contentType != null && contentType.contains("application/json"))
                {
                    // Non-success replies without a JSON Content-Type end here with nothing
                    // reported.
                    actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                }
            }
        }
    };

    private interface LoginStep1Service {
        /**
         * Each map entry is sent as one form field in the POST body; the leading slash makes
         * Retrofit resolve the path from the host root of the SSL base URL.
         */
        @FormUrlEncoded
        @POST("/api/v2/login/phone/step1")
        Call<ResponseLoginStep1> requestLoginStep1(@FieldMap Map<String, String> queryData);

    }

    /**
     * Action 완료 시 처리하기 위한 메서드
     *
     * @param resultDesc 화면에 표시할 텍스트 메시지
     * @param resultType Action 의 결과 타입 (ACTION_RESULT_'TYPE')
     * @param resultCode String : SERVER RESULT CODE
     */
    @Override
    protected void actionDone(String resultDesc, resultType resultType, String resultCode)
    {
        String result;
        String resultMsg = "";

        // result is the server code when StringValidator accepts it, else resultType.toString();
        // it is what LoginErrorDialog and onResponseError receive.
        if (StringValidator.getInstance().isValidString(resultCode))
        {
            result = resultCode;
        }
        else
        {
            result = resultType.toString();
        }

        // A missing server message is replaced by the two network-error string resources, appended
        // through UiHelper with "\n" between them.
        if (StringValidator.getInstance().isValidString(resultDesc))
        {
            resultMsg = resultDesc;
        }
        else
        {
            //resultDesc를가져오지 못했다면, 아래 메시지로 세팅함
            StringBuilder sb = new StringBuilder();
            UiHelper.appendResString(mContextBase, R.string.str_network_server_error, sb, "\n");
            resultMsg = UiHelper.appendResStringAndGet(mContextBase, R.string.str_network_server_error_request_check, sb, "\n");
        }

        // 결과 타입의 순서(ordinal)에 따라 분기
        switch (resultType)
        {
            case ACTION_RESULT_RUNNEXT:
                ActionQueue.getInstance().runNext();
                break;
            case ACTION_RESULT_ERROR_DISABLE_NETWORK:
            case ACTION_RESULT_ERROR_NOT_RESPONSE:
                // The dialog option follows the screen: app-closing on IntroActivity, close-dialog
                // elsewhere. Neither path calls the listener.
                if (UiHelper.getCurrentActivity() instanceof IntroActivity)
                {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase,
                            resultMsg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null);

                }
                else
                {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase,
                            resultMsg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                }
                break;
            case ACTION_RESULT_ERROR_RESPONSE:
                // The ActionQueue is finished first, then LoginErrorDialog takes over with the
                // message, the result code and the listener.
                ActionQueue.getInstance().finish();
                new LoginErrorDialog().showLoginErrorDialog(mContextBase, resultMsg, result, mResultListenerBase);
                break;
            case ACTION_RESULT_ERROR_SKIP:
                // SKIP advances the queue and reports result to the listener without a dialog.
                ActionQueue.getInstance().runNext();
                mResultListenerBase.onResponseError(result);
                break;
            case ACTION_RESULT_ERROR_INTRO:
                // INTRO shows the intro-error dialog option only; the listener is not called.
                UiHelper.getAppManager().showCommonOneButtonDialog(mContextBase,
                        resultMsg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_INTRO_ERROR, null);
                break;
            default:
                break;
        }
    }
}
