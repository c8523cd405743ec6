/*
 * Requests the cart count with a GET and hands the parsed ResponseCartTotalData to a
 * ResponseCallback. run() builds the Retrofit client on first use and enqueues the call without
 * checking connectivity first. The callback reports RUNNEXT for every response and routes its own
 * error outcomes to ACTION_RESULT_ERROR_SKIP, which advances the shared ActionQueue and forwards
 * an error code without showing a dialog. The exceptions are parse failures, which only advance
 * the queue, and connection failures, which show the server-check popup.
 */
package com.solvevio.network.action;

import android.app.Activity;
import android.content.Context;

import com.solvevio.R;
import com.solvevio.activity.IntroActivity;
import com.solvevio.common.AppGlobals;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.response.ResponseCartTotalData;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.StringValidator;

import app.helpers.UiHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;

// 장바구니 버튼 건수 확인
public class CartTotalAction extends Action {
	// API 정의
    private interface CartTotalApi {
        // 장바구니 버튼 건수 확인
        @GET("/api/v2/carts/total")
        Call<ResponseCartTotalData> requestCartTotal();

	}

    /**
     * The foreground activity from AppManager is preferred over the passed context. Several error
     * cases call the listener without a null check.
     */
    public CartTotalAction(Context context, ResponseCallback listener) {
        if(AppManager.getInstance().getCurrentActivity() != null){
            mContextBase = AppManager.getInstance().getCurrentActivity();
        }else{
            mContextBase = context;
        }
        mResultListenerBase = listener;
    }


    // 응답실패시 처리
    @Override
    protected void actionDone(String errorMsg, resultType errorType, String msgCode) {

        // 코드값 없을 떄
        if(!StringValidator.getInstance().isValidString(msgCode)){
            // With no usable code, the error type's toString() is sent to the listener instead.
            msgCode = errorType.toString();
        }

        // 메시지 없을 때
        if(!StringValidator.getInstance().isValidString(errorMsg)) {
            // The default text joins two string resources with "\n" in one builder, and the second
            // call returns the combined message.
            StringBuilder throwError = new StringBuilder();
            UiHelper.appendResString(mContextBase, R.string.str_network_server_error, throwError, "\n");
            errorMsg = UiHelper.appendResStringAndGet(mContextBase, R.string.str_network_server_error_request_check, throwError, "\n");
        }

        // The callback below raises only RUNNEXT and ACTION_RESULT_ERROR_SKIP; the remaining cases
        // are not raised by this class's own code.
        switch (errorType) {
            // 다음 액션 실행
            case ACTION_RESULT_RUNNEXT :
                ActionQueue.getInstance().runNext();
                break;

            case ACTION_RESULT_ERROR_NOT_RESPONSE:
                // 최상단 Activity를 얻어온다
                Activity currentActivity = UiHelper.getCurrentActivity();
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

            // This shows the dialog, choosing close-app on the intro screen, but does not notify
            // the listener.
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

                break;


            // 다음 액션을 실행하고 에러 코드를 전달한다
            case ACTION_RESULT_ERROR_SKIP :
                // This keeps the queue moving and tells the listener without showing any dialog.
                ActionQueue.getInstance().runNext();
                mResultListenerBase.onResponseError(msgCode);
                break;


            // 파라메터로 받은 메시지를 띄운다
            case ACTION_RESULT_ERROR_PARAMETER:
                // This shows the dialog with the intro-error option only; the listener is not
                // told.
                UiHelper.getAppManager().showCommonOneButtonDialog(mContextBase,
                        errorMsg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_INTRO_ERROR, null);
                break;
            // Offline errors show a dialog that only closes itself, then forward the code.
            case ACTION_RESULT_ERROR_DISABLE_NETWORK :
                UiHelper.getAppManager().showCommonOneButtonDialog(mContextBase,
                        errorMsg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);

                // 에러 코드를 전달
                mResultListenerBase.onResponseError(msgCode);
                break;

        }
    }

    // Api 호출 run
    @Override
    public void run() {

        // Retrofit2 객체 생성
        if (mRetrofit == null) {
            // The client is built only while mRetrofit is null and reused afterwards, with Gson
            // mapping the body onto ResponseCartTotalData.
            mRetrofit =
                    new Retrofit.Builder()
                            .baseUrl(AppGlobals.SERVER_BASE_URL)
                            .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                            .client(getDefaultHttpClient())
                            .build();
        }

        // 요청 객체 생성
        CartTotalApi sampleApi = mRetrofit.create(CartTotalApi.class);

        // 요청 객체에 콜백 등록하여 실행
        sampleApi.requestCartTotal().enqueue(mCallBack);
    }

    // retrofit api 연결 콜백
    private final Callback<ResponseCartTotalData>
            mCallBack = new Callback<ResponseCartTotalData>() {
        // 네트워크 응답 확인
        @Override
        public void onResponse(Call<ResponseCartTotalData> call, Response<ResponseCartTotalData> response) {
            // RUNNEXT is reported first, so it happens for every response, including those dropped
            // or skipped below.
            actionDone(resultType.ACTION_RESULT_RUNNEXT);
            String contentType = response.headers().get("Content-Type");
            ResponseCartTotalData resultBody = response.body();

            // 서버관리자에 의해 접속이 막힌 경우 return
            if (AppGlobals.gServerBadStatus) {
                // While the server is flagged bad, the response reaches neither callback.
                return;
            }

            //에러 응답 일 때
            if(!checkResponseBody(resultBody)) {
                // Any body that fails checkResponseBody, null or not, is treated as a skip; the
                // server's message and code are not passed on.
                actionDone(resultType.ACTION_RESULT_ERROR_SKIP);
                return;
            }


            if (response.code() == RESPONSE_SUCCESS_CODE) {
                // 서버 정상 응답일 때

                if(mResultListenerBase != null) {
                    // 성공 콜백 실행
                    mResultListenerBase.onResponseResult(resultBody);
                }
            } else { // 200 아닐 때
                // A non-success code is skipped only when the content type contains
                // "application/json"; otherwise nothing is reported.
                if(contentType != null && contentType.contains("application/json")) {
                    actionDone(resultType.ACTION_RESULT_ERROR_SKIP);
                }
            }
        }

        // 네트워크 연결자체에 실패시
        @Override
        public void onFailure(Call<ResponseCartTotalData> call, Throwable t) {
            String throwError = t.toString();
            // A parse failure only advances the queue, and the listener is not told.
            if(throwError.contains("MalformedJsonException")) {
                // 파싱 에러시 다음 액션 실행
                ActionQueue.getInstance().runNext();
            } else if (throwError.contains("ConnectException")) {//서버 접속 실패 : 서버 점검 팝업
                // A connection failure shows the server-check popup instead of reporting to the
                // listener.
                AppManager.getInstance().showServerCheckNoticePopup(mContextBase, mSerVerCheckImageUri);
            } else {
                // Any other failure becomes a skip only while AppGlobals.circuitBreakerStatus is
                // set, and is otherwise dropped.
                if(AppGlobals.circuitBreakerStatus) {
                    actionDone(resultType.ACTION_RESULT_ERROR_SKIP);
                }
            }
        }
    };
}
