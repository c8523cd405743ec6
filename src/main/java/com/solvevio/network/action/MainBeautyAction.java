/*
 * Requests one page of beauty-screen contents and hands the parsed ResponseMainBeauty to a
 * ResponseCallback. The constructor stores the context, page and listener. run() checks the
 * network, creates Retrofit on first use and enqueues a GET whose page is the only query value.
 * The asynchronous mCallBack either gives the body to the listener or sends the failure through
 * actionDone. actionDone maps the result type to queue steps, dialogs and onResponseError,
 * inventing a code and message when none is given.
 */
package com.solvevio.network.action;

import android.content.Context;

import com.solvevio.R;
import com.solvevio.activity.IntroActivity;
import com.solvevio.common.AppGlobals;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.response.ResponseMainBeauty;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.StringValidator;
import app.helpers.UiHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 뷰티화면 호출 Action Class
 */
public class MainBeautyAction extends Action {
    /**
     * The page is sent as i_iNowPageNo; the field is final, so each instance always asks for the
     * same page.
     */
    private final int mCurrentPage;

    /**
     * Action 생성자.
     *
     * @param contextBase:         컨텍스트
     * @param currentPage:  현재 페이지
     * @param resultListenerBase:  응답결과
     */
    public MainBeautyAction(final Context contextBase, final int currentPage, ResponseCallback resultListenerBase) {
        // A non-null current activity from AppManager wins over contextBase, so later dialogs use
        // the screen in front.
        if(AppManager.getInstance().getCurrentActivity() != null) {
            mContextBase = AppManager.getInstance().getCurrentActivity();
        }
        else {
            mContextBase = contextBase;
        }
        mCurrentPage = currentPage;
        mResultListenerBase = resultListenerBase;
    }

    /**
     * 에러처리 후 Action Queue 처리.
     *
     * @param errorMsg:   오류메시지
     * @param resultType: 실행결과 타입
     * @param errorCd:    오류코드
     */
    @Override
    protected void actionDone(String errorMsg, resultType resultType, String errorCd) {

        // Without a usable errorCd the result type's text stands in; for example,
        // ACTION_RESULT_ERROR_INTRO with errorCd null reports "ACTION_RESULT_ERROR_INTRO" unless
        // the enum overrides toString.
        String errorCode;
        if(!StringValidator.getInstance().isValidString(errorCd) ) {
            errorCode = resultType.toString();
        }
        else {
            errorCode = errorCd;
        }

        String errMsg = errorMsg;
        // The default message comes from two network-error resource strings appended to one
        // builder, with "\n" given as separator.
        if(!StringValidator.getInstance().isValidString(errorMsg)) {
            StringBuilder builder = new StringBuilder();
            UiHelper.appendResString(mContextBase, R.string.str_network_server_error, builder, "\n");
            errMsg = UiHelper.appendResStringAndGet(mContextBase,R.string.str_network_server_error_request_check, builder, "\n");
        }

        // 실행결과 타입에 따라 처리
        switch (resultType) {
            case ACTION_RESULT_RUNNEXT:
                ActionQueue.getInstance().runNext();
                break;
            // In this class onResponseError is called only off IntroActivity; on IntroActivity the
            // close-app dialog is the only outcome.
            case ACTION_RESULT_ERROR_DISABLE_NETWORK:
            case ACTION_RESULT_ERROR_NOT_RESPONSE:
                if(UiHelper.getCurrentActivity() instanceof IntroActivity) {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase,
                            errMsg,
                            mContextBase.getResources().getString(R.string.str_confirm),
                            CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP,
                            null);
                }
                else {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase,
                            errMsg,
                            mContextBase.getResources().getString(R.string.str_confirm),
                            CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG,
                            null);
                    mResultListenerBase.onResponseError(errorCode);
                }
                break;
            case ACTION_RESULT_ERROR_RESPONSE:
                UiHelper.getAppManager().showCommonOneButtonDialog(mContextBase,
                        errMsg,
                        mContextBase.getResources().getString(R.string.str_confirm),
                        CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG,
                        null);
                mResultListenerBase.onResponseError(errorCode);
                break;
            // SKIP moves the queue on before telling the listener, and shows no dialog.
            case ACTION_RESULT_ERROR_SKIP:
                ActionQueue.getInstance().runNext();
                mResultListenerBase.onResponseError(errorCode);
                break;
            case ACTION_RESULT_ERROR_INTRO:
                UiHelper.getAppManager().showCommonOneButtonDialog(mContextBase,
                        errMsg,
                        mContextBase.getResources().getString(R.string.str_confirm),
                        CommonPopupDialog.COMMON_DIALOG_OPTION_INTRO_ERROR,
                        null);
                mResultListenerBase.onResponseError(errorCode);
                break;

        }
    }

    /**
     * 뷰티화면 비동기 호출 시 콜백 함수 정의
     */
    private final Callback<ResponseMainBeauty> mCallBack = new Callback<ResponseMainBeauty>() {
        // Invoked for every HTTP response. The RUNNEXT report comes first, so later error reports
        // add to it rather than replace it.
        @Override
        public void onResponse(Call<ResponseMainBeauty> call, Response<ResponseMainBeauty> response) {
            //Response 결과처리
            actionDone(resultType.ACTION_RESULT_RUNNEXT);

            //header
            String respTypes = response.headers().get("Content-Type");

            ResponseMainBeauty res = response.body();

            // A set bad-status flag silences the whole response: no dialog, no listener call.
            if(AppGlobals.gServerBadStatus) {
                return;
            }
            if (checkResponseBody(res) == false) {
                // The body is null for non-2xx statuses in Retrofit; that becomes an intro error
                // on IntroActivity and a no-response error elsewhere.
                if(null == res) {
                    if(AppManager.getInstance().getCurrentActivity() instanceof IntroActivity) {
                        actionDone(resultType.ACTION_RESULT_ERROR_INTRO);
                        return;
                    }
                    actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                }
                else {
                    // Only on IntroActivity do the two internal-error codes differ from other
                    // codes; every other screen gets ERROR_RESPONSE with the server's message and
                    // code.
                    if(res.getResCd().equals(RESPONSE_SERVER_INTERNAL_ERROR1) || res.getResCd().equals(RESPONSE_SERVER_INTERNAL_ERROR2)) {
                        if(AppManager.getInstance().getCurrentActivity() instanceof IntroActivity) {
                            actionDone(res.getResMsg(), resultType.ACTION_RESULT_ERROR_INTRO, res.getResCd());
                            return;
                        }
                        actionDone(res.getResMsg(), resultType.ACTION_RESULT_ERROR_RESPONSE, res.getResCd());
                        return;
                    }
                    else {
                        actionDone(res.getResMsg(), resultType.ACTION_RESULT_ERROR_RESPONSE, res.getResCd());
                    }
                }
                return;
            }
            else {
                //Response 결과처리
                if (response.code() == RESPONSE_SUCCESS_CODE) {
                    // With a success status the parsed body goes to the listener, if one was
                    // given.
                    if(null != mResultListenerBase) {
                        mResultListenerBase.onResponseResult(res);
                    }
                } else {
                    // Error status reaches the listener only for JSON content types. A null
                    // Content-Type header counts as non-JSON.
                    if (respTypes != null && respTypes.contains("application/json"))
                        actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                }
            }
        }

        @Override
        public void onFailure(Call<ResponseMainBeauty> call, Throwable t) {
            // Matching uses Throwable.toString, i.e. the class name plus the message, so a message
            // containing these words also matches. Malformed JSON ends the action queue, a connect
            // failure opens the server-check popup, and other failures are reported only while the
            // circuit breaker is on.
            if(t.toString().contains("MalformedJsonException")) {
                ActionQueue.getInstance().finish();
            } else if(t.toString().contains("ConnectException")) {
                AppManager.getInstance().showServerCheckNoticePopup(mContextBase, mSerVerCheckImageUri);
            } else {
                if(AppGlobals.circuitBreakerStatus == true) {
                    actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                }
            }
        }
    };

    /**
     * Action이 실행될 때 호출.
     */
    @Override
    public void run() {
        //Network Check
        if (!checkNetwork()) {
            actionDone(resultType.ACTION_RESULT_ERROR_DISABLE_NETWORK);
            return;
        }

        // Retrofit is built only when the field is null and kept for later runs.
        if(mRetrofit == null) {
            mRetrofit = new Retrofit.Builder()
                    .baseUrl( AppGlobals.SERVER_BASE_URL )
                    .addConverterFactory( GsonConverterFactory.create() )
                    .client(getDefaultHttpClient())
                    .build();
        }

        // The path begins with "/", so Retrofit resolves it from the host root of SERVER_BASE_URL,
        // dropping any path the base URL carries.
        MainBeautyAction.MainBeautyApi aService = mRetrofit.create(MainBeautyAction.MainBeautyApi.class);
        Call<ResponseMainBeauty> caller = aService.requestMainBeauty(
                mCurrentPage
        );

        // The call runs asynchronously, and its result arrives in mCallBack.
        caller.enqueue(mCallBack);
    }

    /**
     *  Retrofit 인터페이스.
     */
    private interface MainBeautyApi {
        @GET("/api/v2/app/contents/beauty")
        Call<ResponseMainBeauty> requestMainBeauty(
                @Query("i_iNowPageNo") int iNowPageNo
        );
    }
}
