/*
 * Sends a POST to the login-status endpoint through the SSL Retrofit instance and routes each
 * outcome through actionDone, which drives the shared ActionQueue and the dialogs. run checks
 * connectivity, builds the client lazily and enqueues the call. The callback first asks for the
 * next action, then passes a valid 200 body to the result listener and logs out when the
 * auto-login expiry flag is Y. Failures are sorted by their exception text into advancing the
 * queue, showing a server-check popup or reporting a skip.
 */
package com.solvevio.network.action;

import android.content.Context;

import com.solvevio.R;
import com.solvevio.activity.IntroActivity;
import com.solvevio.common.AppGlobals;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.response.ResponseLoginCheck;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.LoginErrorDialog;
import com.solvevio.utils.StringValidator;

import java.net.HttpURLConnection;

import app.helpers.UiHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.POST;

// 로그인 여부 확인
public class LoginCheckAction extends Action {

    /**
     * Retrofit generates this interface's implementation in run, and because the path starts with
     * "/", it is resolved from the host of SERVER_SSL_BASE_URL.
     */
    private interface LoginCheckApi {
        @POST("/api/v2/login/isLogin")
        Call<ResponseLoginCheck> requestLoginCheck();
    }

    /**
     * One callback instance serves every call this action enqueues, and Retrofit invokes exactly
     * one of its two methods per call.
     */
    private final Callback<ResponseLoginCheck> mCallBack = new Callback<ResponseLoginCheck>() {
        @Override
        public void onResponse(Call<ResponseLoginCheck> call, Response<ResponseLoginCheck> response) {
            // 네트워크 레이어 중 다음으로 진행해야 할 레이어 지정
            actionDone(resultType.ACTION_RESULT_RUNNEXT);

            // 응답에 대한 타입 지정
            String responseType = response.headers().get("Content-Type");

            // 응답 body 가져옴
            ResponseLoginCheck responseParsing = response.body();

            // 서버 상태가 불량인 경우 아래 로직 수행 처리하지 않음
            if (AppGlobals.gServerBadStatus) return;

            // 응답 body 검증에 실패한 경우
            if (!checkResponseBody(responseParsing)) {
                actionDone(resultType.ACTION_RESULT_ERROR_SKIP);
                return;
            }

            // A non-200 code with a JSON Content-Type is reported as a skip, while any other type
            // or a missing header ends here with nothing further.
            if (response.code() != HttpURLConnection.HTTP_OK) {
                if (responseType != null && responseType.contains("application/json")) {
                    actionDone(resultType.ACTION_RESULT_ERROR_SKIP);
                }
            } else {
                // The listener may be null here, and on success it receives the body before the
                // expiry check runs.
                if (mResultListenerBase != null) {
                    mResultListenerBase.onResponseResult(responseParsing);
                }

                // 자동 로그인 만료 데이터 수신시 로그아웃
                checkAutoLoginExpireData(responseParsing);
            }
        }

        @Override
        public void onFailure(Call<ResponseLoginCheck> call, Throwable t) {
            // Failures are matched on the throwable's toString text, which starts with the class
            // name, such as "java.net.ConnectException: ...". Malformed JSON only advances the
            // queue, without an error callback.
            if(t.toString().contains("MalformedJsonException")){
                ActionQueue.getInstance().runNext();
                return;
            }
            else if(t.toString().contains("ConnectException")) {
                // A connection failure shows the server-check notice with mSerVerCheckImageUri and
                // does not advance the queue.
                AppManager.getInstance().showServerCheckNoticePopup(mContextBase, mSerVerCheckImageUri);
                return;
            }

            // Any other failure reports a skip only while circuitBreakerStatus is set; otherwise
            // the callback returns without notifying anyone.
            if (AppGlobals.circuitBreakerStatus) {
                actionDone(resultType.ACTION_RESULT_ERROR_SKIP);
            }
        }
    };

    // 자동 로그인 만료 상태인 경우 로그아웃 처리
    private void checkAutoLoginExpireData(ResponseLoginCheck data) {
        // The validity check runs first so equalsIgnoreCase never sees a missing flag, and both
        // "Y" and "y" trigger logout.
        if(data != null && StringValidator.getInstance().isValidString(data.getAuto_login_expire_yn())) {
            if(data.getAuto_login_expire_yn().equalsIgnoreCase("Y"))
                AppManager.getInstance().setLogout(mContextBase);
        }
    }

    /**
     * The current activity is preferred over the passed context when one exists, and mContextBase
     * is later used for dialogs and resource strings.
     */
    public LoginCheckAction(Context context, ResponseCallback resultListener) {
        if (AppManager.getInstance().getCurrentActivity() != null) {
            this.mContextBase = AppManager.getInstance().getCurrentActivity();
        } else {
            this.mContextBase = context;
        }
        this.mResultListenerBase = resultListener;
    }

    @Override
    public void run() {
        if (!checkNetwork()) {
            actionDone(resultType.ACTION_RESULT_ERROR_DISABLE_NETWORK);
            return;
        }
        // The client is built only while mRetrofitSSL is null and is reused afterwards, with Gson
        // parsing the response bodies.
        if (mRetrofitSSL == null) {
            mRetrofitSSL = new Retrofit.Builder()
                    .baseUrl(AppGlobals.SERVER_SSL_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(getDefaultHttpClient())
                    .build();
        }

        LoginCheckApi api = mRetrofitSSL.create(LoginCheckApi.class);
        api.requestLoginCheck().enqueue(mCallBack);

    }

    @Override
    protected void actionDone(String title, resultType result, String errorMsg) {
        // A blank errorMsg falls back to the enum name, such as "ACTION_RESULT_ERROR_SKIP". A
        // blank title becomes a default made by appending two string resources to one builder with
        // a newline separator.
        if(!StringValidator.getInstance().isValidString(errorMsg)) errorMsg = result.toString();
        if(!StringValidator.getInstance().isValidString(title)) {
            final StringBuilder errMessage = new StringBuilder();
            UiHelper.appendResString(mContextBase, R.string.str_network_server_error, errMessage, "\n");
            title = UiHelper.appendResStringAndGet(mContextBase, R.string.str_network_server_error_request_check, errMessage, "\n");
        }
        final String displayMessage = title;
        // 결과 타입에 따라 처리
        switch (result) {
            case ACTION_RESULT_RUNNEXT: {
                // 다음 액션으로 이동
                ActionQueue.getInstance().runNext();
            }
            break;

            case ACTION_RESULT_ERROR_DISABLE_NETWORK:
            case ACTION_RESULT_ERROR_NOT_RESPONSE: {
                // IntroActivity gets the COMMON_DIALOG_OPTION_CLOSE_APP option, and any other
                // activity gets COMMON_DIALOG_OPTION_CLOSE_DIALOG.
                if (UiHelper.getCurrentActivity() instanceof IntroActivity)
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, displayMessage, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null);
                else
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, displayMessage, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
            }
            break;

            case ACTION_RESULT_ERROR_RESPONSE: {
                // The queue is finished before the login error dialog is shown, so no further
                // queued action runs. The dialog receives both texts and the listener.
                ActionQueue.getInstance().finish();
                new LoginErrorDialog().showLoginErrorDialog(mContextBase, displayMessage, errorMsg, mResultListenerBase);
            }
            break;

            // A skip moves to the next action and then hands errorMsg to the listener, which must
            // be non-null here.
            case ACTION_RESULT_ERROR_SKIP: {
                // 다음 액션으로 이동
                ActionQueue.getInstance().runNext();

                // 에러 설명 콜백 호출
                mResultListenerBase.onResponseError(errorMsg);
            }
            break;

            case ACTION_RESULT_ERROR_INTRO: {
                // The intro error dialog uses COMMON_DIALOG_OPTION_INTRO_ERROR and leaves the
                // queue untouched.
                UiHelper.getAppManager().showCommonOneButtonDialog(mContextBase, displayMessage, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_INTRO_ERROR, null);
            }
            break;
        }
    }
}
