/*
 * Asks the server about same-day delivery time for a delivery type and store, and passes the
 * parsed ResponseTimeCheck to a ResponseCallback. The constructor saves the context, listener and
 * the two codes. run() checks the network, lazily builds Retrofit and enqueues a GET carrying both
 * codes as query values. The asynchronous mCallBack sends success to onResponseResult and other
 * outcomes through actionDone. actionDone converts each result type into queue steps, a dialog and
 * an onResponseError call, filling in a default code and message.
 */
package com.solvevio.network.action;

import android.content.Context;

import com.solvevio.R;
import com.solvevio.activity.IntroActivity;
import com.solvevio.common.AppGlobals;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.response.ResponseTimeCheck;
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
 * 당일배송 시간 체크 Action Class
 */
public class TimeCheckAction extends Action {
    /**
     * Delivery-type code and store code are sent as dayDeliveryTypeCd and storeCd; a null one is
     * left out of the query by Retrofit.
     */
    private String mDayDeliveryTypeCd;
    private String mStoreCd;

    /**
     * Action 생성자.
     *
     * @param contextBase:         컨텍스트
     * @param resultListenerBase:  응답결과
     * @param dayDeliveryTypeCd: 배송방법 코드
     * @param storeCd:  매장코드
     */
    public TimeCheckAction(Context contextBase, ResponseCallback resultListenerBase, String dayDeliveryTypeCd, String storeCd) {
        // The current activity from AppManager is used when present, so dialogs attach to the
        // visible screen; otherwise contextBase is kept.
        if(AppManager.getInstance().getCurrentActivity() != null) {
            mContextBase = AppManager.getInstance().getCurrentActivity();
        }
        else {
            mContextBase = contextBase;
        }
        mResultListenerBase = resultListenerBase;

        mDayDeliveryTypeCd = dayDeliveryTypeCd;
        mStoreCd = storeCd;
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

        // Missing codes are replaced by the result type's text; for example, ERROR_RESPONSE with
        // errorCd null sends "ACTION_RESULT_ERROR_RESPONSE" to the listener, assuming no toString
        // override.
        String errorCode;
        if(!StringValidator.getInstance().isValidString(errorCd) ) {
            errorCode = resultType.toString();
        }
        else {
            errorCode = errorCd;
        }

        String errMsg = errorMsg;
        // A message rejected by StringValidator is replaced by two network-error resource strings
        // appended to one builder, with "\n" given as separator.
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
            case ACTION_RESULT_ERROR_DISABLE_NETWORK:
            // Both cases pick the dialog option by screen: close the app on IntroActivity, close
            // only the dialog elsewhere; the listener is told either way.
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
                }
                mResultListenerBase.onResponseError(errorCode);
                break;
            case ACTION_RESULT_ERROR_RESPONSE:
                UiHelper.getAppManager().showCommonOneButtonDialog(mContextBase,
                        errMsg,
                        mContextBase.getResources().getString(R.string.str_confirm),
                        CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG,
                        null);
                mResultListenerBase.onResponseError(errorCode);
                break;
            // SKIP advances the queue, then reports the error, without any dialog.
            case ACTION_RESULT_ERROR_SKIP:
                ActionQueue.getInstance().runNext();
                mResultListenerBase.onResponseError(errorCode);
                break;
            // The intro dialog option is used whatever screen is current.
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
     * 당일배송 시간 체크 비동기 호출 시 콜백 함수 정의
     */
    private final Callback<ResponseTimeCheck> mCallBack = new Callback<ResponseTimeCheck>() {
        // Called for each HTTP response. RUNNEXT is reported first, so any error reported below
        // follows it rather than replacing it.
        @Override
        public void onResponse(Call<ResponseTimeCheck> call, Response<ResponseTimeCheck> response) {
            //Response 결과처리
            actionDone(resultType.ACTION_RESULT_RUNNEXT);
            //header
            String respTypes = response.headers().get("Content-Type");

            ResponseTimeCheck res = response.body();
            // The bad-status flag makes the response end here, without dialog or listener call.
            if(AppGlobals.gServerBadStatus) {
                return;
            }
            if (checkResponseBody(res) == false) {
                // A null body, which Retrofit gives for non-2xx statuses, becomes an intro error
                // on IntroActivity and a no-response error elsewhere.
                if(null == res) {
                    if(AppManager.getInstance().getCurrentActivity() instanceof IntroActivity) {
                        actionDone(resultType.ACTION_RESULT_ERROR_INTRO);
                        return;
                    }
                    actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                }
                else {
                    // The two internal-error codes become intro errors only on IntroActivity; any
                    // other failing code, and these codes on other screens, become ERROR_RESPONSE
                    // with the server's message and code.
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
                    // A status equal to RESPONSE_SUCCESS_CODE hands the body to the listener when
                    // one exists.
                    if(null != mResultListenerBase) {
                        mResultListenerBase.onResponseResult(res);
                    }
                } else {
                    // A non-200 response raises an error only when it declares a JSON content
                    // type; without a Content-Type header it raises none.
                    if(respTypes != null && respTypes.contains("application/json"))
                        actionDone( resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                }
            }
        }

        @Override
        public void onFailure(Call<ResponseTimeCheck> call, Throwable t) {
            // The exception is classified by searching Throwable.toString, which holds the class
            // name and message, so message text can also match. Malformed JSON finishes the queue,
            // a connect failure shows the server-check popup, and other failures reach actionDone
            // only when the circuit breaker flag is true.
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

        // Built only on the first run that finds the field null, then reused.
        if(mRetrofit == null) {
            mRetrofit = new Retrofit.Builder()
                    .baseUrl( AppGlobals.SERVER_BASE_URL )
                    .addConverterFactory( GsonConverterFactory.create() )
                    .client(getDefaultHttpClient())
                    .build();
        }

        // Both codes go as query values, and the call is enqueued so the result comes back through
        // mCallBack.
        TimeCheckApi aService = mRetrofit.create(TimeCheckApi.class);
        Call<ResponseTimeCheck> caller = aService.requestTimeCheck(
                mDayDeliveryTypeCd,
                mStoreCd
        );

        caller.enqueue(mCallBack);
    }



    /**
     * 당일배송 시간 체크 비동기 호출 시 사용될 Retrofit 인터페이스.
     */
    private interface TimeCheckApi {
        /**
         * The leading "/" makes Retrofit resolve this path from the host root of SERVER_BASE_URL.
         */
        @GET("/api/v2/app/api_app_day_delivery_timecheck.do")
        Call<ResponseTimeCheck> requestTimeCheck(
                @Query("dayDeliveryTypeCd")   String dayDeliveryTypeCd,
                @Query("storeCd")             String storeCd
        );
    }
}
