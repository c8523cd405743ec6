/*
 * Posts the user's address form fields to the server's address registration endpoint and delivers
 * the parsed ResponseAddrInfo, or an error code, to a ResponseCallback. run() checks connectivity,
 * builds the Retrofit client on first use, then enqueues the POST with mCallBack. The callback
 * sorts each outcome and routes it through actionDone. actionDone fills in a default code and
 * message, shows a one-button dialog chosen by the error type and the foreground activity, and
 * then either forwards the code to the listener or advances the shared ActionQueue.
 */
package com.solvevio.network.action;

import android.app.Activity;
import android.content.Context;

import com.solvevio.R;
import com.solvevio.activity.IntroActivity;
import com.solvevio.common.AppGlobals;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.request.RequestUserWrittenBody;
import com.solvevio.network.response.ResponseAddrInfo;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.StringValidator;

import app.helpers.UiHelper;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 배송지등록 & 수정
 */
public class AddrRegistAction extends Action {
    // API 정의
    private interface AddrRegistApi {

        // 배송지 신규 등록 & 기존 배송지 수정(변경)
        @FormUrlEncoded
        @POST("/api/v2/app/api_app_juso_reg.do")
        Call<ResponseAddrInfo> requestRegistUserAddr(@FieldMap Map<String, String> body);
    }

    // 배송지 정보 등록,수정
    RequestUserWrittenBody mRequestUserWrittenBody;

    public AddrRegistAction(Context context, ResponseCallback listener,
                            RequestUserWrittenBody requestUserWrittenBody) {
        // The foreground activity tracked by AppManager is preferred over the passed context, so
        // dialogs built later from mContextBase attach to the visible screen. The argument is only
        // a fallback for when no activity is tracked.
        if(AppManager.getInstance().getCurrentActivity() != null){
            mContextBase = AppManager.getInstance().getCurrentActivity();
        }else{
            mContextBase = context;
        }
        mResultListenerBase = listener;
        mRequestUserWrittenBody = requestUserWrittenBody;
    }


    // 응답실패시 처리
    @Override
    protected void actionDone(String errorMsg, resultType errorType, String msgCode) {

        // 코드값 없을 떄
        if(!StringValidator.getInstance().isValidString(msgCode)){
            // With no usable code, the error type's toString() is forwarded in its place.
            msgCode = errorType.toString();
        }

        // 메시지 없을 때
        if(!StringValidator.getInstance().isValidString(errorMsg)) {
            // The default message is built from two string resources that share one StringBuilder
            // with "\n" as the separator, and the result of the second call becomes the message.
            StringBuilder throwError = new StringBuilder();
            UiHelper.appendResString(mContextBase, R.string.str_network_server_error, throwError, "\n");
            errorMsg = UiHelper.appendResStringAndGet(mContextBase, R.string.str_network_server_error_request_check, throwError, "\n");
        }
        // Each error type chooses the dialog option and whether the listener is told; types
        // without a case here pass through the switch with no effect.
        switch (errorType) {
            // 다음 액션 실행
            case ACTION_RESULT_RUNNEXT :
                // This only advances the queue: no dialog is shown and no listener is called.
                ActionQueue.getInstance().runNext();
                break;

            case ACTION_RESULT_ERROR_NOT_RESPONSE:
                // 최상단 Activity를 얻어온다
                Activity currentActivity = UiHelper.getCurrentActivity();
                // On the intro screen the dialog uses the close-app option, and elsewhere only the
                // dialog closes; in both cases the code is forwarded afterwards.
                if(currentActivity instanceof IntroActivity) {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase,
                            errorMsg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null);
                } else {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase,
                            errorMsg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                }
                // 에러 코드를 전달
                mResultListenerBase.onResponseError(msgCode);
                break;

            // Within this class this type is raised only by run(), before any request is sent.
            case ACTION_RESULT_ERROR_DISABLE_NETWORK :
                UiHelper.getAppManager().showCommonOneButtonDialog(mContextBase,
                        errorMsg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);

                // 에러 코드를 전달
                mResultListenerBase.onResponseError(msgCode);
                break;

            // The dialog choice matches the no-response case and is used for server error bodies,
            // which carry the server's own message and code.
            case ACTION_RESULT_ERROR_RESPONSE :
                // 최상단 Activity를 얻어온다
                Activity currentActivity2 = UiHelper.getCurrentActivity();
                if(currentActivity2 instanceof IntroActivity) {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase,
                            errorMsg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null);
                } else {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase,
                            errorMsg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                }
                mResultListenerBase.onResponseError(msgCode);

                break;


            // 다음 액션을 실행하고 에러 코드를 전달한다
            case ACTION_RESULT_ERROR_SKIP :
                ActionQueue.getInstance().runNext();
                mResultListenerBase.onResponseError(msgCode);
                break;


            // 파라메터로 받은 메시지를 띄우고, 응답받은 코드를 전달한다
            case ACTION_RESULT_ERROR_PARAMETER:
                UiHelper.getAppManager().showCommonOneButtonDialog(mContextBase,
                        errorMsg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_INTRO_ERROR, null);
                mResultListenerBase.onResponseError(msgCode);
                break;
        }
    }

    // Api 호출 run
    @Override
    public void run() {
        // 네트워크 사용 안할 시 에러 처리
        if (!checkNetwork()) {
            // This returns before any client is built or request sent, so the listener learns of
            // the failure only through actionDone.
            actionDone(resultType.ACTION_RESULT_ERROR_DISABLE_NETWORK);
            return;
        }
        // Retrofit2 객체 생성
        if (mRetrofit == null) {
            // The client is built only while mRetrofit is still null and is reused on later run()
            // calls; the Gson converter maps the JSON body onto ResponseAddrInfo.
            mRetrofit =
                    new Retrofit.Builder()
                            .baseUrl(AppGlobals.SERVER_BASE_URL)
                            .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                            .client(getDefaultHttpClient())
                            .build();
        }

        // 요청 객체 생성
        AddrRegistApi addrRegistApi = mRetrofit.create(AddrRegistApi.class);

        // 요청 객체에 콜백 등록하여 실행
        addrRegistApi.requestRegistUserAddr(mRequestUserWrittenBody).enqueue(mCallBack);
    }

    // retrofit api 연결 콜백
    private final Callback<ResponseAddrInfo>
            mCallBack = new Callback<ResponseAddrInfo>() {
        // 네트워크 응답 확인
        @Override
        public void onResponse(Call<ResponseAddrInfo> call, Response<ResponseAddrInfo> response) {
            // RUNNEXT is reported before anything else is checked, so it happens for every
            // response, including responses later dropped by the bad-server flag or turned into
            // errors.
            actionDone(resultType.ACTION_RESULT_RUNNEXT);
            // OkHttp header lookup ignores case; contentType is read only on the non-success
            // branch below.
            String contentType = response.headers().get("Content-Type");
            ResponseAddrInfo resultBody = response.body();

            // 서버관리자에 의해 접속이 막힌 경우 return
            if (AppGlobals.gServerBadStatus) {
                // While the server is flagged bad the response is dropped: neither success nor
                // error reaches the listener.
                return;
            }

            // 에러 응답 일 때
            if(!checkResponseBody(resultBody)) {

                // A null body is split by screen: on the intro screen it becomes the intro error,
                // and on any other screen the no-response dialog.
                if(resultBody == null) {
                    // 최상단 Activity를 얻어온다
                    Activity currentActivity = AppManager.getInstance().getCurrentActivity();
                    if(currentActivity instanceof IntroActivity) {
                        // 인트로에서 로그인 시도시는 인트로에서 로그인 할 수 있도록 창 띄운다
                        actionDone(resultType.ACTION_RESULT_ERROR_INTRO);
                    } else {
                        actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                    }

                } else {
                    // equals is called on resCd, so it must be non-null here. Either
                    // internal-error constant on the intro screen gives the intro error;
                    // otherwise, and for every other code, the server's message and code go out as
                    // a response error.
                    if(resultBody.getResCd().equals(RESPONSE_SERVER_INTERNAL_ERROR1) || resultBody.getResCd().equals(RESPONSE_SERVER_INTERNAL_ERROR2)) {

                        // 최상단 Activity를 얻어온다
                        Activity currentActivity = AppManager.getInstance().getCurrentActivity();
                        if(currentActivity instanceof IntroActivity) {
                            // 인트로에서 로그인 시도시 -98, -99 에러 나는 경우는 인트로에서 로그인 할 수 있도록 창 띄운다
                            actionDone(resultBody.getResMsg(), resultType.ACTION_RESULT_ERROR_INTRO, resultBody.getResCd());
                        } else {
                            actionDone(resultBody.getResMsg(), resultType.ACTION_RESULT_ERROR_RESPONSE, resultBody.getResCd());
                        }

                    } else { // 그 외 일반적인 에러들
                        actionDone(resultBody.getResMsg(), resultType.ACTION_RESULT_ERROR_RESPONSE, resultBody.getResCd());
                    }
                }

                // Error bodies stop here, so the success callback never receives them.
                return;
            }

            // Success needs both a body that passed checkResponseBody and an HTTP code equal to
            // RESPONSE_SUCCESS_CODE.
            if (response.code() == RESPONSE_SUCCESS_CODE) {
                // 서버 정상 응답일 때

                if(mResultListenerBase != null) {
                    // 성공 콜백 실행
                    mResultListenerBase.onResponseResult(resultBody);
                }
            } else { // 200 아닐 때
                // A non-success code is reported only when the response declares JSON, matched by
                // substring so "application/json; charset=UTF-8" counts. Any other or missing
                // content type ends with no callback.
                if(contentType != null && contentType.contains("application/json")) {
                    actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                }
            }
        }

        // 네트워크 연결자체에 실패시
        @Override
        public void onFailure(Call<ResponseAddrInfo> call, Throwable t) {
            // Failures are classified by substring of t.toString(), which contains the exception
            // class name and its message.
            String throwError = t.toString();
            // A JSON parse failure ends the queue with finish(); no dialog is shown and the
            // listener is not called.
            if (throwError.contains("MalformedJsonException")) {
                // 응답 파싱 실패시 처리
                ActionQueue.getInstance().finish();

            } else if (throwError.contains("ConnectException")) {//서버 접속 실패 : 서버 점검 팝업
                // A connection failure shows the server-check popup with mSerVerCheckImageUri
                // instead of the generic error dialog.
                AppManager.getInstance().showServerCheckNoticePopup(mContextBase, mSerVerCheckImageUri);
            } else {
                // Any other failure is reported only while AppGlobals.circuitBreakerStatus is set,
                // and is otherwise dropped.
                if(AppGlobals.circuitBreakerStatus) {
                    actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                }
            }
        }
    };
}
