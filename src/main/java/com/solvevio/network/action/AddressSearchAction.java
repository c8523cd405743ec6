/*
 * Sends an address search as a GET request and reports the outcome to a ResponseCallback. The
 * constructor stores the paging, keyword and key values. run() checks the network, builds Retrofit
 * if needed and enqueues the call. The asynchronous mCallBack then either gives the parsed body to
 * the listener or routes the failure through actionDone. actionDone turns each result type into
 * some mix of an action-queue step, a one-button dialog and onResponseError, and fills in a
 * default code and message when none is supplied. mContextBase and mResultListenerBase are shared
 * by the constructor, the callback and actionDone.
 */
package com.solvevio.network.action;

import android.content.Context;

import com.solvevio.R;
import com.solvevio.activity.IntroActivity;
import com.solvevio.common.AppGlobals;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.response.ResponseAddr;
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
import retrofit2.http.Url;

/**
 * 주소 검색 Action Class
 */
public class AddressSearchAction extends Action {

    /**
     * Page number and page size are sent unchanged as currentPage and countPerPage, with no range
     * check here.
     */
    private int mCurrentPage;
    private int mCountPerPage;
    /**
     * Search keyword and approval key are sent as keyword and confmKey, and Retrofit leaves out a
     * query parameter whose value is null.
     */
    private String mKeyWord;
    private String mConfmKey;

    /**
     * Action 생성자.
     *
     * @param contextBase:         컨텍스트
     * @param resultListenerBase:  응답결과
     * @param  currentPage:  현재 페이지
     * @param  countPerPage:  페이지당 건수
     * @param  keyWord:  검색어
     * @param  confmKey:  승인키
     */
    public AddressSearchAction(Context contextBase, ResponseCallback resultListenerBase, int currentPage, int countPerPage, String keyWord, String confmKey) {
        // The activity that AppManager reports as current is preferred, so dialogs raised later in
        // actionDone attach to the screen in front; contextBase is used only when no current
        // activity is known.
        if(AppManager.getInstance().getCurrentActivity() != null) {
            mContextBase = AppManager.getInstance().getCurrentActivity();
        }
        else {
            mContextBase = contextBase;
        }
        mResultListenerBase = resultListenerBase;

        mCurrentPage = currentPage;
        mCountPerPage = countPerPage;
        mKeyWord = keyWord;
        mConfmKey = confmKey;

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

        // The code falls back to the result type's toString, which for an enum is the constant
        // name unless overridden; for example, errorCd null with ACTION_RESULT_ERROR_SKIP passes
        // "ACTION_RESULT_ERROR_SKIP" to onResponseError.
        String errorCode;
        if(!StringValidator.getInstance().isValidString(errorCd) ) {
            errorCode = resultType.toString();
        }
        else {
            errorCode = errorCd;
        }

        String errMsg = errorMsg;
        if(!StringValidator.getInstance().isValidString(errorMsg)) {
            // When StringValidator rejects the message, the text shown is built from two
            // network-error resource strings placed into one builder, with "\n" given as
            // separator.
            StringBuilder builder = new StringBuilder();
            UiHelper.appendResString(mContextBase, R.string.str_network_server_error, builder, "\n");
            errMsg = UiHelper.appendResStringAndGet(mContextBase,R.string.str_network_server_error_request_check, builder, "\n");
        }

        // 실행결과 타입에 따라 처리
        switch (resultType) {
            case ACTION_RESULT_RUNNEXT:
                ActionQueue.getInstance().runNext();
                break;
            // Network-down and no-response share one branch: on IntroActivity the dialog option
            // closes the app, elsewhere it only closes the dialog, and the listener is told in
            // both cases.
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
            // SKIP shows no dialog; it advances the queue first and then tells the listener.
            case ACTION_RESULT_ERROR_SKIP:
                ActionQueue.getInstance().runNext();
                mResultListenerBase.onResponseError(errorCode);
                break;
            // Intro errors use the intro dialog option whatever screen is current.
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
     * 주소 검색 비동기 호출 시 콜백 함수 정의
     */
    private final Callback<ResponseAddr> mCallBack = new Callback<ResponseAddr>() {
        // Runs for any HTTP response, whatever its status. RUNNEXT is reported before the body is
        // inspected, so each error outcome below comes in addition to it, not instead of it.
        @Override
        public void onResponse(Call<ResponseAddr> call, Response<ResponseAddr> response) {
            //Response 결과처리
            actionDone(resultType.ACTION_RESULT_RUNNEXT);

            //header
            String respTypes = response.headers().get("Content-Type");

            ResponseAddr res = response.body();

            // While the global bad-status flag is set, the response is dropped with no listener
            // call and no dialog.
            if(AppGlobals.gServerBadStatus) {
                return;
            }
            if (checkResponseBody(res) == false) {
                // Retrofit gives a null body for a non-2xx status, and that case becomes an intro
                // error on IntroActivity and a no-response error on other screens.
                if(null == res) {
                    if(AppManager.getInstance().getCurrentActivity() instanceof IntroActivity) {
                        actionDone(resultType.ACTION_RESULT_ERROR_INTRO);
                        return;
                    }
                    actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                }
                else {
                    // The two server-internal codes are handled differently only on IntroActivity,
                    // where they become intro errors; on other screens every failing code ends as
                    // ERROR_RESPONSE with the server's own message and code.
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
                    if(null != mResultListenerBase) {
                        mResultListenerBase.onResponseResult(res);
                    }
                } else {
                    // A JSON-typed response with another status counts as no response; any other
                    // content type, or a missing header, ends silently.
                    if (respTypes != null && respTypes.contains("application/json"))
                        actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                }
            }
        }

        @Override
        public void onFailure(Call<ResponseAddr> call, Throwable t) {
            // Failures are told apart by the text of Throwable.toString (class name plus message),
            // so a message that merely contains one of these words also matches. Malformed JSON
            // finishes the action queue, a connect failure shows the server-check popup, and any
            // other failure reaches actionDone only while the circuit-breaker flag is true.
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

        // The Retrofit instance is built only when absent, and later runs reuse it.
        if(mRetrofit == null) {
            mRetrofit = new Retrofit.Builder()
                    .baseUrl( AppGlobals.SERVER_BASE_URL )
                    .addConverterFactory( GsonConverterFactory.create() )
                    .client(getDefaultHttpClient())
                    .build();
        }

        // The @Url argument overrides the base URL for this call, so the request goes to
        // SERVER_ADDRESS_API_URL, and resultType is always "json".
        AddressSearchApi aService = mRetrofit.create(AddressSearchApi.class);
        Call<ResponseAddr> caller = aService.requestReviewList(AppGlobals.SERVER_ADDRESS_API_URL,
                mCurrentPage,
                mCountPerPage,
                mKeyWord,
                mConfmKey,
                "json"
        );

        // enqueue returns at once, and the outcome reaches mCallBack asynchronously.
        caller.enqueue(mCallBack);
    }



    /**
     * 주소 검색 비동기 호출 시 사용될 Retrofit 인터페이스.
     */
    private interface AddressSearchApi {
        @GET
        Call<ResponseAddr> requestReviewList(@Url String url,
                @Query("currentPage")               int iNowPage,
                @Query("countPerPage")             int iPerCnt,
                @Query("keyword")             String searchApi,
                @Query("confmKey")             String searchKey,
                @Query("resultType")             String resultType
        );
    }
}
