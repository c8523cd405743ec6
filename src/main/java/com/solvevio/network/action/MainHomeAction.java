/*
 * Loads the main home content with a GET and delivers the parsed ResponseMainHome to a
 * ResponseCallback. run() checks connectivity, builds the Retrofit client on first use and
 * enqueues the call. The callback sorts each response into success or an error type and passes
 * errors to actionDone. actionDone treats the intro screen specially: there, no-response and
 * response errors show a close-app dialog without notifying the listener. On other screens the
 * dialog only closes itself and the code is forwarded.
 */
package com.solvevio.network.action;

import android.app.Activity;
import android.content.Context;

import com.solvevio.R;
import com.solvevio.activity.IntroActivity;
import com.solvevio.common.AppGlobals;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.response.ResponseMainHome;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.StringValidator;

import app.helpers.UiHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;

/******************************************************************************************
 * 메인 홈
 ******************************************************************************************/
public class MainHomeAction extends Action {
	
	// API 정의
    private interface MainHomeApi {
        // [메인 홈]
        @GET("/api/v2/app/contents/home")
        Call<ResponseMainHome> requestMainHome();
	}

    private final int mCurrentPage;

    /***
     * 생성자
     * @param context
     * @param currentPage
     * @param listener
     */
    public MainHomeAction(Context context, int currentPage, ResponseCallback listener) {
        // The foreground activity from AppManager is preferred over the passed context, so dialogs
        // attach to the visible screen.
        if(AppManager.getInstance().getCurrentActivity() != null){
            mContextBase = AppManager.getInstance().getCurrentActivity();
        }else{
            mContextBase = context;
        }
        mCurrentPage = currentPage;
        mResultListenerBase = listener;
    }

    // 응답실패시 처리
    @Override
    protected void actionDone(String errorMsg, resultType errorType, String msgCode) {

        // 코드값 없을 떄
        if(!StringValidator.getInstance().isValidString(msgCode)){
            // With no usable code, the error type's toString() is forwarded instead.
            msgCode = errorType.toString();
        }

        // 메시지 없을 때
        if(!StringValidator.getInstance().isValidString(errorMsg)) {
            // The default message joins two string resources with "\n" in a shared builder, and
            // the second call's result is used.
            StringBuilder throwError = new StringBuilder();
            UiHelper.appendResString(mContextBase, R.string.str_network_server_error, throwError, "\n");
            errorMsg = UiHelper.appendResStringAndGet(mContextBase, R.string.str_network_server_error_request_check, throwError, "\n");
        }

        // Each case chooses the dialog option and whether the listener hears of the error.
        switch (errorType) {
            // 다음 액션 실행
            case ACTION_RESULT_RUNNEXT :
                ActionQueue.getInstance().runNext();
                break;

            case ACTION_RESULT_ERROR_NOT_RESPONSE:
                // 최상단 Activity를 얻어온다
                Activity currentActivity = UiHelper.getCurrentActivity();
                // On the intro screen the close-app dialog is shown and the listener is not
                // called. Elsewhere the dialog only closes itself and the code is forwarded.
                if(currentActivity instanceof IntroActivity) {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase,
                            errorMsg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null);
                } else {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase,
                            errorMsg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);

                    // 에러 코드를 전달
                    mResultListenerBase.onResponseError(msgCode);
                }
                break;

            // Within this class this type is raised only by run(), before a request is made.
            case ACTION_RESULT_ERROR_DISABLE_NETWORK :
                UiHelper.getAppManager().showCommonOneButtonDialog(mContextBase,
                        errorMsg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);

                // 에러 코드를 전달
                mResultListenerBase.onResponseError(msgCode);
                break;

            case ACTION_RESULT_ERROR_RESPONSE :
                // 최상단 Activity를 얻어온다
                Activity currentActivity2 = UiHelper.getCurrentActivity();
                // Server error bodies follow the same split: close-app with no listener call on
                // the intro screen, and close-dialog plus forwarded code elsewhere.
                if(currentActivity2 instanceof IntroActivity) {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase,
                            errorMsg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null);
                } else {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase,
                            errorMsg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                    mResultListenerBase.onResponseError(msgCode);
                }

                break;


            // 다음 액션을 실행하고 에러 코드를 전달한다
            case ACTION_RESULT_ERROR_SKIP :
                // This advances the queue, then forwards the code, with no dialog.
                ActionQueue.getInstance().runNext();
                mResultListenerBase.onResponseError(msgCode);
                break;


            // 파라메터로 받은 메시지를 띄우고, 응답받은 코드를 전달한다
            case ACTION_RESULT_ERROR_INTRO:
            // The intro error shares this case. For example, a null body while the intro screen is
            // on top ends here with the intro-error dialog option and the code forwarded.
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
            // This returns before any client is built or request sent.
            actionDone(resultType.ACTION_RESULT_ERROR_DISABLE_NETWORK);
            return;
        }
        // Retrofit2 객체 생성
        if (mRetrofit == null) {
            // The client is built only while mRetrofit is null and reused on later runs, with Gson
            // mapping the body onto ResponseMainHome.
            mRetrofit =
                    new Retrofit.Builder()
                            .baseUrl(AppGlobals.SERVER_BASE_URL)
                            .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                            .client(getDefaultHttpClient())
                            .build();
        }

        // 요청 객체 생성
       MainHomeApi mainHomeApi = mRetrofit.create(MainHomeApi.class);

        // 요청 객체에 콜백 등록하여 실행
        mainHomeApi.requestMainHome().enqueue(mCallBack);
    }

    // retrofit api 연결 콜백
    private final Callback<ResponseMainHome>
            mCallBack = new Callback<ResponseMainHome>() {
        // 네트워크 응답 확인
        @Override
        public void onResponse(Call<ResponseMainHome> call, Response<ResponseMainHome> response) {
            // RUNNEXT is reported before any check, so it happens for every response, including
            // dropped or failed ones.
            actionDone(resultType.ACTION_RESULT_RUNNEXT);
            String contentType = response.headers().get("Content-Type");
            ResponseMainHome resultBody = response.body();

            // 서버관리자에 의해 접속이 막힌 경우 return
            if (AppGlobals.gServerBadStatus) {
                // While the server is flagged bad, neither success nor error reaches the listener.
                return;
            }

            //에러 응답 일 때
            if(!checkResponseBody(resultBody)) {

                // A null body becomes the intro error on the intro screen and a no-response error
                // on any other screen.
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
                    // equals is called on resCd, so it must be non-null. Either internal-error
                    // constant on the intro screen gives the intro error; all other cases send the
                    // server's message and code as a response error.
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

                // Error bodies stop here and never reach the success callback.
                return;
            }

            // Success needs a body that passed checkResponseBody and an HTTP code equal to
            // RESPONSE_SUCCESS_CODE.
            if (response.code() == RESPONSE_SUCCESS_CODE) {
                // 서버 정상 응답일 때

                if(mResultListenerBase != null) {
                    // 성공 콜백 실행
                    mResultListenerBase.onResponseResult(resultBody);
                }
            } else { // 200 아닐 때
                // A non-success code is reported only when the content type contains
                // "application/json"; other or missing types produce no callback.
                if(contentType != null && contentType.contains("application/json")) {
                    actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                }
            }
        }

        // 네트워크 연결자체에 실패시
        @Override
        public void onFailure(Call<ResponseMainHome> call, Throwable t) {
            // Failures are classified by substring of t.toString(), which holds the exception
            // class name and message.
            String throwError = t.toString();
            if(throwError.contains("MalformedJsonException")) {
                // 파싱 에러시 서버 에러 팝업 표시
                AppManager appManager = UiHelper.getAppManager();
                StringBuilder errorMessage = new StringBuilder();
                UiHelper.appendResString(mContextBase, R.string.str_network_server_error, errorMessage, "\n");
                appManager.showCommonOneButtonDialog(mContextBase,
                        UiHelper.appendResStringAndGet(mContextBase, R.string.str_network_server_error_request_check, errorMessage, "\n"),
                        mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null);
            } else if (throwError.contains("ConnectException")) {//서버 접속 실패 : 서버 점검 팝업
                // A connection failure shows the server-check popup with mSerVerCheckImageUri.
                AppManager.getInstance().showServerCheckNoticePopup(mContextBase, mSerVerCheckImageUri);
            } else {
                // Any other failure is reported as no-response only while
                // AppGlobals.circuitBreakerStatus is set, and is otherwise dropped.
                if(AppGlobals.circuitBreakerStatus) {
                    actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                }
            }
        }
    };
}
