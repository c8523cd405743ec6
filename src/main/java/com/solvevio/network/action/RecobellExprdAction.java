/*
 * Calls the upgrades endpoint with flag_ex_prd set to "Y" and passes the parsed result to a
 * listener while keeping the shared action queue moving. run() checks connectivity, builds the
 * plain-URL Retrofit instance held by the base class on first use, and enqueues the GET with
 * mCallBack. On any HTTP response the callback advances the queue first, then hands a valid body
 * to the listener or turns the error into a result type for actionDone. On the intro screen, a
 * missing body or an internal-error code is skipped rather than shown. A 509 status with a JSON
 * body shows a close-app dialog.
 */
package com.solvevio.network.action;

import android.content.Context;

import com.solvevio.R;
import com.solvevio.activity.IntroActivity;
import com.solvevio.common.AppGlobals;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.response.ResponseRecobellExprd;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.Logger;
import com.solvevio.utils.StringValidator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class RecobellExprdAction extends Action {
    /**
     * Retrofit calls exactly one of these methods for each enqueued call. The failure side sorts
     * throwables the same way as the other actions in this package.
     */
    private final Callback<ResponseRecobellExprd> mCallBack = new Callback<ResponseRecobellExprd>() {
        @Override
        public void onFailure(Call<ResponseRecobellExprd> call, Throwable throwable) {
            // A malformed JSON body stops the queue outright; a connection failure shows the
            // server-check notice.
            if (throwable.toString().contains("MalformedJsonException")) {
                // 응답 데이터가 불안정한 경우 액션큐를 강제종료
                ActionQueue.getInstance().finish();
            } else if (throwable.toString().contains("ConnectException")) {
                AppManager.getInstance().showServerCheckNoticePopup(mContextBase, mSerVerCheckImageUri);
            } else  {
                // Other failures are reported only while the global circuitBreakerStatus flag is
                // set; otherwise they are dropped silently.
                if (AppGlobals.circuitBreakerStatus) {
                    actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                }
            }
        }

        @Override
        public void onResponse(Call<ResponseRecobellExprd> call, Response<ResponseRecobellExprd> response) {
            // The queue advances before the body is checked. The SKIP branches below call runNext
            // once more.
            actionDone(resultType.ACTION_RESULT_RUNNEXT);

            String contentType = response.headers().get("Content-Type"); // response Header에서 Content-Type값을 얻어옴
            ResponseRecobellExprd responseBody = response.body();

            // A set bad-server flag drops the response after the queue advance.
            if (AppGlobals.gServerBadStatus) {
                return;
            }

            if (!checkResponseBody(responseBody)) {
                // With no body on the intro screen, the error is skipped: no dialog, the queue
                // advances and the listener's onResponseError is called. On other screens a
                // no-response dialog is shown.
                if (responseBody == null) {
                    if (AppManager.getInstance().getCurrentActivity() instanceof IntroActivity) { // 액티비티가 intro일 경우
                        actionDone(resultType.ACTION_RESULT_ERROR_SKIP);
                    } else {
                        actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);        //응답 body가 없는 경우에 대한 처리
                    }
                } else {
                    // The internal-error codes on the intro screen become SKIP with the server's
                    // code. Every other invalid body becomes ERROR_RESPONSE, which in this class
                    // shows a dialog but does not tell the listener.
                    if (responseBody.getResCd().equals(RESPONSE_SERVER_INTERNAL_ERROR1) || responseBody.getResCd().equals(RESPONSE_SERVER_INTERNAL_ERROR2)) {
                        if (AppManager.getInstance().getCurrentActivity() instanceof IntroActivity) { // 액티비티가 intro일 경우
                            actionDone(responseBody.getResMsg(), resultType.ACTION_RESULT_ERROR_SKIP, responseBody.getResCd());
                        } else {
                            actionDone(responseBody.getResMsg(), resultType.ACTION_RESULT_ERROR_RESPONSE, responseBody.getResCd());
                        }
                    } else {
                        actionDone(responseBody.getResMsg(), resultType.ACTION_RESULT_ERROR_RESPONSE, responseBody.getResCd());
                    }
                }
                return;
            }

            // Reached only with a body that passed checkResponseBody; the HTTP status picks the
            // outcome.
            switch (response.code()) {
                case RESPONSE_SUCCESS_CODE:
                    if (mResultListenerBase != null) {
                        mResultListenerBase.onResponseResult(responseBody);
                    }
                    break;

                // A 509 status goes to the circuit-breaker case only when the reply is JSON, and
                // it carries the server's message and code. Any other Content-Type leaves the 509
                // unreported.
                case RESPONSE_ERROR_CODE_509:
                    if (contentType != null && contentType.contains("application/json")) {  // application/json타입으로 올 경우
                        actionDone(responseBody.getResMsg(), resultType.ACTION_RESULT_ERROR_CIRCUIT_BREAKER, responseBody.getResCd());
                    }
                    break;

                default:
                    // Any status that is neither success nor 509 ends as no response, whatever the
                    // Content-Type.
                    if (contentType != null && contentType.contains("application/json")) {  // application/json타입으로 올 경우

                        actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                    } else {
                        actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                    }
                    break;
            }
        }
    };

    /**
     * Takes no request data; the only query value is fixed in run().
     */
    public RecobellExprdAction(Context context, ResponseCallback resultListener) {
        if (AppManager.getInstance().getCurrentActivity() != null) {
            mContextBase = AppManager.getInstance().getCurrentActivity();
        } else {
            mContextBase = context;
        }
        mResultListenerBase = resultListener;
    }

    /**
     * Settles the code and message the same way as the other actions. Here the listener hears of
     * an error only through ACTION_RESULT_ERROR_SKIP; every dialog case leaves it uninformed.
     */
    @Override
    protected void actionDone(String msg, resultType type, String errorCode) {
        String errcode;

        // Falls back to the type's string when the server code fails isValidString. An enum that
        // does not override toString gives, for example, "ACTION_RESULT_ERROR_SKIP".
        if (StringValidator.getInstance().isValidString(errorCode)) {
            errcode = errorCode;
        } else {
            errcode = type.toString();
        }

        // With no usable message, the text becomes the two server-error strings, each ending in a
        // newline.
        if (!StringValidator.getInstance().isValidString(msg)) {
            //default 메시지 넣기.
            StringBuilder sb = new StringBuilder();
            sb.append(mContextBase.getString(R.string.str_network_server_error));
            sb.append("\n");
            sb.append(mContextBase.getString(R.string.str_network_server_error_request_check));
            sb.append("\n");
            msg = sb.toString();
        }

        // resultType에 따른 분기
        switch (type) {
            case ACTION_RESULT_RUNNEXT:
                // 다음액션 진행.
                ActionQueue.getInstance().runNext();
                break;

            // Only the dialog option differs by screen: close-app on the intro screen,
            // close-dialog elsewhere. Neither branch advances the queue.
            case ACTION_RESULT_ERROR_DISABLE_NETWORK:
                if (AppManager.getInstance().getCurrentActivity() instanceof IntroActivity) {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, msg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null);
                } else {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, msg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                }
                break;

            case ACTION_RESULT_ERROR_NOT_RESPONSE:
                if (AppManager.getInstance().getCurrentActivity() instanceof IntroActivity) {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, msg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null);
                } else {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, msg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                }
                break;

            case ACTION_RESULT_ERROR_RESPONSE:
                AppManager.getInstance().showCommonOneButtonDialog(mContextBase, msg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                break;

            case ACTION_RESULT_ERROR_SKIP:
                // 다음액션 진행.
                ActionQueue.getInstance().runNext();
                mResultListenerBase.onResponseError(errcode);
                break;

            case ACTION_RESULT_ERROR_INTRO:
                AppManager.getInstance().showCommonOneButtonDialog(mContextBase, msg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_INTRO_ERROR, null);
                break;

            // The circuit-breaker dialog always uses the close-app option, whichever screen is in
            // front.
            case ACTION_RESULT_ERROR_CIRCUIT_BREAKER:
                Logger.LogD("devtester CIRCUIT BREAKER TEST MESSAGE POPUP EXECUTE! IN ACTIONREQUESTMAINHOME AT STAGING ADDRESS");
                AppManager.getInstance().showCommonOneButtonDialog(mContextBase, msg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null);
                break;

            default:
                break;
        }
    }

    @Override
    public void run() {
        // Without connectivity no request is made and the queue is not advanced.
        if (!checkNetwork()) {
            actionDone(resultType.ACTION_RESULT_ERROR_DISABLE_NETWORK);
            return;
        }

        // Retrofit 객체 생성
        if (mRetrofit == null) {
            // Built once with the non-SSL base URL and the default HTTP client, then reused by
            // later runs.
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(AppGlobals.SERVER_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(getDefaultHttpClient())
                    .build();
        }

        // Retrofit 객체를 통한 서버 연결 인터페이스 생성
        RecobellExprdService objService = mRetrofit.create(RecobellExprdService.class);

        // 서버 API 호출
        objService.requestRecobellExprdCheck("Y")
                .enqueue(mCallBack);
    }

    /**
     * run() always passes "Y", so Retrofit requests /api/v2/app/upgrades?flag_ex_prd=Y relative to
     * SERVER_BASE_URL.
     */
    private interface RecobellExprdService {
        @GET("/api/v2/app/upgrades")
        Call<ResponseRecobellExprd> requestRecobellExprdCheck(@Query("flag_ex_prd")String useDisableRecobellId);
    }
}
