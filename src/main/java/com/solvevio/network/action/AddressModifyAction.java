/*
 * Sends an address-modification request as a form-encoded POST to AppGlobals.SERVER_BASE_URL. A
 * valid reply goes to the caller's ResponseCallback; otherwise a one-button dialog is shown and
 * onResponseError is called. run checks connectivity, builds mRetrofit if it is still null, and
 * enqueues the call. mCallBack then reports through actionDone, which picks the dialog option from
 * the result type and the current screen. Dialogs and string resources use the context fixed in
 * the constructor.
 */
package com.solvevio.network.action;

import android.content.Context;

import com.solvevio.R;
import com.solvevio.activity.IntroActivity;
import com.solvevio.common.AppGlobals;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.request.RequestModifyAddr;
import com.solvevio.network.response.ResponseAddrInfo;
import com.solvevio.utils.AppManager;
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

public class AddressModifyAction extends Action
{
    RequestModifyAddr mRequestModifyAddr;

    public AddressModifyAction(Context context, ResponseCallback resultListener, RequestModifyAddr requestModifyAddr)
    {
        // The activity AppManager reports as current wins over the given context and is used for
        // every later dialog and getResources() call.
        if (AppManager.getInstance().getCurrentActivity() != null)
        {
            mContextBase = AppManager.getInstance().getCurrentActivity();
        }
        else
        {
            mContextBase = context;
        }

        mResultListenerBase = resultListener;
        mRequestModifyAddr = requestModifyAddr;
    }

    @Override
    public void run()
    {
        // 네트워크 사용 가능 여부를 확인한다.
        if (!checkNetwork())
        {
            // 네트워크 연결 환경 확인 팝업을 노출한다.
            actionDone(resultType.ACTION_RESULT_ERROR_DISABLE_NETWORK);
            return;
        }
        // mRetrofit 이 null 인 경우 한번만 생성한다
        if(mRetrofit == null){
            // mRetrofit is a field of Action, built only when still null and reused on later runs.
            mRetrofit = new Retrofit.Builder().baseUrl(AppGlobals.SERVER_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create()).client(getDefaultHttpClient()).build();
        }
        // Asynchronous: run returns at once and every outcome, success or failure, arrives later
        // in mCallBack.
        mRetrofit.create(AddressModifyService.class).requestModifyAddr(mRequestModifyAddr).enqueue(mCallBack);
    }

    /**
     * 네트워크 콜백 전용 클래스
     */
    private final Callback<ResponseAddrInfo> mCallBack = new Callback<ResponseAddrInfo>()
    {
        // Failures are told apart by the throwable's text. A JSON parse failure only finishes the
        // ActionQueue, and a connection failure shows the server-check notice. Any other error
        // reports NOT_RESPONSE only while AppGlobals.circuitBreakerStatus is true, so with it
        // false the failure passes with no dialog and no listener call.
        @Override
        public void onFailure(Call<ResponseAddrInfo> call, Throwable t)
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
        public void onResponse(Call<ResponseAddrInfo> call, Response<ResponseAddrInfo> response)
        {
            // Signalled before the body is examined, so RUNNEXT is raised even when
            // gServerBadStatus makes the method return early or the body is rejected below.
            actionDone(resultType.ACTION_RESULT_RUNNEXT);

            String contentType = response.headers().get("Content-Type");

            ResponseAddrInfo responseData = response.body();

            // 서버 장애 시 처리 안함
            if (AppGlobals.gServerBadStatus)
                return;

            // 응답을 처리하지 못 한 경우
            if (!checkResponseBody(responseData))
            {
                // checkResponseBody rejected the reply. A null body reports INTRO on IntroActivity
                // and NOT_RESPONSE elsewhere. A server internal error code reports INTRO or
                // RESPONSE by the same screen test, and any other code reports RESPONSE. All
                // non-null cases pass on the server's message and code.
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
                // Only a body that passed checkResponseBody and came with RESPONSE_SUCCESS_CODE
                // reaches the listener; with no listener set it is dropped.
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
                    // Other HTTP codes are reported only when Content-Type mentions
                    // application/json; a missing or other content type ends the method with no
                    // dialog and no listener call.
                    actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                }
            }
        }
    };

    private interface AddressModifyService {
        /**
         * Each map entry becomes one form field in the POST body; the leading slash makes Retrofit
         * resolve the path from the host root of the base URL.
         */
        @FormUrlEncoded
        @POST("/api/v2/app/api_app_juso_modify.do")
        Call<ResponseAddrInfo> requestModifyAddr(@FieldMap Map<String, String> queryData);
    }


    /**
     * Action 완료 시 처리하기 위한 메서드
     * @param resultDesc String : 처리완료후 화면에 표시할 텍스트메시지
     * @param resultType resultType : 처리완료후 처리할 분기 타입
     * @param resultCode String : 처리완료후 받는 응답코드(SERVER RESULT CODE)
     */
    @Override
    protected void actionDone(String resultDesc, resultType resultType, String resultCode)
    {
        String result;
        String resultMsg = "";

        // result becomes the code sent to onResponseError: the server code when StringValidator
        // accepts it, otherwise resultType.toString(), e.g. a NOT_RESPONSE report made without a
        // code passes that enum's string form.
        if (StringValidator.getInstance().isValidString(resultCode))
        {
            result = resultCode;
        }
        else
        {
            result = resultType.toString();
        }

        // Without a usable server message, the text is built from the two network-error string
        // resources, appended through UiHelper with "\n" as separator.
        if (StringValidator.getInstance().isValidString(resultDesc))
        {
            resultMsg = resultDesc;
        }
        else
        {
            //resultDesc를가져오지 못했다면, 아래 메시지로 세팅함
            StringBuilder sb = new StringBuilder();
            UiHelper.appendResString(mContextBase, R.string.str_network_server_error, sb, "\n");
            resultMsg = UiHelper.appendResStringAndGet(mContextBase,  R.string.str_network_server_error_request_check, sb, "\n");
        }

        // 결과 타입의 순서(ordinal)에 따라 분기
        switch (resultType)
        {
            case ACTION_RESULT_RUNNEXT:
                ActionQueue.getInstance().runNext();
                break;
            case ACTION_RESULT_ERROR_DISABLE_NETWORK:
            case ACTION_RESULT_ERROR_NOT_RESPONSE:
                // For no network or no response the screen decides the dialog option: app-closing
                // while UiHelper reports IntroActivity as current, close-dialog elsewhere. The
                // listener is told in both cases.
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
                mResultListenerBase.onResponseError(result);
                break;
            case ACTION_RESULT_ERROR_RESPONSE:
                // A server-side error always gets the close-dialog option, whatever screen is
                // showing, followed by onResponseError with result.
                UiHelper.getAppManager().showCommonOneButtonDialog(mContextBase,
                        resultMsg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                mResultListenerBase.onResponseError(result);
                break;
            case ACTION_RESULT_ERROR_SKIP:
                // SKIP shows no dialog: the queue advances and the listener still receives result.
                ActionQueue.getInstance().runNext();
                mResultListenerBase.onResponseError(result);
                break;
            case ACTION_RESULT_ERROR_INTRO:
                // INTRO uses the intro-error dialog option and then informs the listener.
                UiHelper.getAppManager().showCommonOneButtonDialog(mContextBase,
                        resultMsg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_INTRO_ERROR, null);
                mResultListenerBase.onResponseError(result);
                break;
            default:
                break;
        }
    }
}
