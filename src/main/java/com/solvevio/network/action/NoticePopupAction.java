/*
 * Fetches notice-popup content with a GET on SERVER_BASE_URL and passes it to the result listener,
 * using the same queue-driven pattern as LoginCheckAction. run checks the network, lazily builds
 * mRetrofit and enqueues the request. The callback advances the ActionQueue first, then delivers a
 * valid 200 body to the listener. Unlike LoginCheckAction, an error response only shows a closable
 * dialog and leaves the queue as it is.
 */
package com.solvevio.network.action;

import android.content.Context;

import com.solvevio.R;
import com.solvevio.activity.IntroActivity;
import com.solvevio.common.AppGlobals;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.response.ResponseNoticePopup;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.StringValidator;

import java.net.HttpURLConnection;

import app.helpers.UiHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

public class NoticePopupAction extends Action {
    /**
     * The leading "/" makes Retrofit resolve this path from the host of SERVER_BASE_URL, dropping
     * any path in the base URL.
     */
    private interface NoticePopupApi {
        @GET("/api/v2/app/contents/popup")
        Call<ResponseNoticePopup> requestNoticePopupCheck();
    }

    /**
     * The callback is shared by every request this instance enqueues, and its onResponse asks for
     * the next action before the body is inspected.
     */
    private final Callback<ResponseNoticePopup> mCallBack = new Callback<ResponseNoticePopup>() {
        @Override
        public void onResponse(Call<ResponseNoticePopup> call, Response<ResponseNoticePopup> response) {
            // 네트워크 레이어 중 다음으로 진행해야 할 레이어 지정
            actionDone(resultType.ACTION_RESULT_RUNNEXT);

            // 응답에 대한 타입 지정
            String responseType = response.headers().get("Content-Type");

            // 응답 body 가져옴
            ResponseNoticePopup responseParsing = response.body();

            // 서버 상태가 불량인 경우 아래 로직 수행 처리하지 않음
            if (AppGlobals.gServerBadStatus) return;

            // 응답 body 검증에 실패한 경우
            if (!checkResponseBody(responseParsing)) {
                actionDone(resultType.ACTION_RESULT_ERROR_SKIP);
                return;
            }

            // Non-200 responses count as a skip only when Content-Type contains application/json;
            // any other type ends here silently.
            if (response.code() != HttpURLConnection.HTTP_OK) {
                if (responseType != null && responseType.contains("application/json")) {
                    actionDone(resultType.ACTION_RESULT_ERROR_SKIP);
                }
            } else {
                // Only a 200 response with a body that passes checkResponseBody reaches the
                // listener, which may be null.
                if (mResultListenerBase != null) {
                    mResultListenerBase.onResponseResult(responseParsing);
                }
            }
        }

        @Override
        public void onFailure(Call<ResponseNoticePopup> call, Throwable t) {
            // Failures are classified by the throwable's toString text, so only these two class
            // names get special handling, and malformed JSON just advances the queue.
            if(t.toString().contains("MalformedJsonException")){
                ActionQueue.getInstance().runNext();
                return;
            }
            else if(t.toString().contains("ConnectException")) {
                // A connection failure shows the server-check popup and leaves the queue where it
                // is.
                AppManager.getInstance().showServerCheckNoticePopup(mContextBase, mSerVerCheckImageUri);
                return;
            }

            // The remaining failures become a skip only while circuitBreakerStatus is true;
            // otherwise nothing happens.
            if (AppGlobals.circuitBreakerStatus) {
                actionDone(resultType.ACTION_RESULT_ERROR_SKIP);
            }
        }
    };

    /**
     * When an activity is current it becomes mContextBase, which is what the dialogs in actionDone
     * are shown on.
     */
    public NoticePopupAction(Context context, ResponseCallback resultListener) {
        if(AppManager.getInstance().getCurrentActivity() != null)  {
            this.mContextBase = AppManager.getInstance().getCurrentActivity();
        }
        else {
            this.mContextBase = context;
        }
        this.mResultListenerBase = resultListener;
    }

    @Override
    protected void actionDone(String title, resultType result, String errorMsg) {
        // Blank text is filled in, with errorMsg becoming the enum name and title becoming two
        // appended resource strings joined with a newline.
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
                // From IntroActivity the dialog option closes the app, and from any other activity
                // it only closes the dialog.
                if (UiHelper.getCurrentActivity() instanceof IntroActivity)
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, displayMessage, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null);
                else
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, displayMessage, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
            }
            break;

            case ACTION_RESULT_ERROR_RESPONSE: {
                // This branch neither finishes nor advances the queue; it only shows a dialog that
                // closes itself.
                UiHelper.getAppManager().showCommonOneButtonDialog(mContextBase, displayMessage, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
            }
            break;

            // A skip runs the next action first and then reports errorMsg, calling the listener
            // without checking it for null.
            case ACTION_RESULT_ERROR_SKIP: {
                // 다음 액션으로 이동
                ActionQueue.getInstance().runNext();

                // 에러 설명 콜백 호출
                mResultListenerBase.onResponseError(errorMsg);
            }
            break;

            case ACTION_RESULT_ERROR_INTRO: {
                // Shows the intro error dialog through UiHelper's AppManager, with no change to
                // the queue.
                UiHelper.getAppManager().showCommonOneButtonDialog(mContextBase, displayMessage, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_INTRO_ERROR, null);
            }
            break;
        }
    }

    @Override
    public void run() {
        if (!checkNetwork()) {
            actionDone(resultType.ACTION_RESULT_ERROR_DISABLE_NETWORK);
            return;
        }

        // The client is created once while mRetrofit is null and reused on later runs.
        if (mRetrofit == null) {
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(AppGlobals.SERVER_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(getDefaultHttpClient())
                    .build();
        }
        // enqueue is asynchronous, so run returns at once and the queue continues only from the
        // callback.
        NoticePopupApi api = mRetrofit.create(NoticePopupApi.class);
        api.requestNoticePopupCheck().enqueue(mCallBack);
    }
}
