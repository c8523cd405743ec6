/*
 * Sends the user's beauty-profile consent setting to the server as a form-encoded POST. The result
 * goes to the listener and keeps the shared action queue moving. run() checks connectivity, builds
 * the SSL Retrofit instance held by the base class on first use, and enqueues the request with
 * mCallback. On any HTTP response the callback advances the queue first, then either hands a valid
 * body to the listener or routes the error through actionDone. actionDone picks the dialog style
 * and error code from the result type and from whether the intro screen is in front.
 */
package com.solvevio.network.action;

import android.content.Context;

import com.solvevio.R;
import com.solvevio.activity.IntroActivity;
import com.solvevio.common.AppGlobals;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.request.RequestBeautyProfileAgreeBody;
import com.solvevio.network.response.ResponseBeautyProfileAgree;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.Logger;
import com.solvevio.utils.StringValidator;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class BeautyProfileAgreeAction extends Action {
    /**
     * The service method takes this object as its field map, so the type must be usable as a
     * Map<String, String>; each entry becomes one form field.
     */
    private RequestBeautyProfileAgreeBody mRequestBody;

    /**
     * Retrofit calls exactly one of these two methods for each enqueued call. Both use
     * mContextBase and mResultListenerBase, which the constructor sets.
     */
    private final Callback<ResponseBeautyProfileAgree> mCallback = new Callback<ResponseBeautyProfileAgree>() {
        @Override
        public void onFailure(Call<ResponseBeautyProfileAgree> call, Throwable t) {
            // Failures are sorted by the throwable's string form. A malformed JSON body stops the
            // whole queue instead of reporting an error, and a connection failure shows the
            // server-check notice using mSerVerCheckImageUri.
            if (t.toString().contains("MalformedJsonException")) {
                // 응답 데이터가 불안정한 경우 액션큐를 강제종료
                ActionQueue.getInstance().finish();
            } else if (t.toString().contains("ConnectException")) {
                AppManager.getInstance().showServerCheckNoticePopup(mContextBase, mSerVerCheckImageUri);
            } else {
                // Any other failure is reported only while the global circuitBreakerStatus flag is
                // set. Otherwise nothing happens: no dialog, no listener call and no queue
                // advance.
                if (AppGlobals.circuitBreakerStatus) {
                    actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                }
            }
        }

        @Override
        public void onResponse(Call<ResponseBeautyProfileAgree> call, Response<ResponseBeautyProfileAgree> response) {
            // The queue moves on before the body is read, so the next queued action starts
            // whatever this response turns out to be. The branches below pass only error types
            // that do not call runNext in this class.
            actionDone(resultType.ACTION_RESULT_RUNNEXT);

            String contentType = response.headers().get("Content-Type"); // response Header에서 Content-Type값을 얻어옴
            ResponseBeautyProfileAgree responseBody = response.body();

            // While the global bad-server flag is set, the response is dropped after the queue has
            // already been advanced.
            if (AppGlobals.gServerBadStatus) {
                return;
            }

            // An invalid body is split into two cases: a missing body, and a body that carries a
            // server result code.
            if (!checkResponseBody(responseBody)) {
                if (responseBody == null) {
                    // With no body on the intro screen, the intro error type is used, so the
                    // dialog gets the intro option instead of the plain close option.
                    if (AppManager.getInstance().getCurrentActivity() instanceof IntroActivity) {
                        actionDone(resultType.ACTION_RESULT_ERROR_INTRO);
                    } else {
                        actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);        //응답 body가 없는 경우에 대한 처리
                    }
                } else {
                    // Only the two internal-error codes are treated differently, and only on the
                    // intro screen. Every other code, and both of these codes on other screens,
                    // become ACTION_RESULT_ERROR_RESPONSE with the server's message and code.
                    if (responseBody.getResCd().equals(RESPONSE_SERVER_INTERNAL_ERROR1) || responseBody.getResCd().equals(RESPONSE_SERVER_INTERNAL_ERROR2)) {
                        if (AppManager.getInstance().getCurrentActivity() instanceof IntroActivity) {
                            actionDone(responseBody.getResMsg(), resultType.ACTION_RESULT_ERROR_INTRO, responseBody.getResCd());
                        } else {
                            actionDone(responseBody.getResMsg(), resultType.ACTION_RESULT_ERROR_RESPONSE, responseBody.getResCd());
                        }
                    } else {
                        actionDone(responseBody.getResMsg(), resultType.ACTION_RESULT_ERROR_RESPONSE, responseBody.getResCd());
                    }
                }
                return;
            }

            // Reached only with a body that passed checkResponseBody; the HTTP status still
            // decides whether the listener receives it.
            switch (response.code()) {
                case RESPONSE_SUCCESS_CODE:
                    if (mResultListenerBase != null) {
                        mResultListenerBase.onResponseResult(responseBody);
                    }
                    break;

                default:
                    // A non-success status with a JSON Content-Type is reported as no response.
                    // With any other Content-Type, or none, nothing more happens because the queue
                    // was already advanced.
                    if (contentType != null && contentType.contains("application/json")) {  // application/json타입으로 올 경우
                        actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                    }
                    break;
            }
        }
    };

    /**
     * Prefers the activity currently in front so later dialogs attach to it; the given context is
     * used only when no activity is tracked.
     */
    public BeautyProfileAgreeAction(Context context, ResponseCallback resultListener, RequestBeautyProfileAgreeBody body) {
        if (AppManager.getInstance().getCurrentActivity() != null) {
            mContextBase = AppManager.getInstance().getCurrentActivity();
        } else {
            mContextBase = context;
        }
        mResultListenerBase = resultListener;
        mRequestBody  = body;
    }

    /**
     * First settles the error code and message, then acts on the result type. RUNNEXT and SKIP
     * advance the queue, and the other handled types show a one-button dialog. onResponseError is
     * called for each handled error type except DISABLE_NETWORK and NOT_RESPONSE while the intro
     * screen is in front.
     */
    @Override
    protected void actionDone(String msg, resultType type, String errorCode) {
        String errcode;

        // The server's code is kept when it passes isValidString. Otherwise the type's own string
        // is used; for an enum that does not override toString, ACTION_RESULT_ERROR_RESPONSE
        // yields "ACTION_RESULT_ERROR_RESPONSE".
        if (StringValidator.getInstance().isValidString(errorCode)) {
            errcode = errorCode;
        } else {
            errcode = type.toString();
        }

        // Without a usable message, the dialog text becomes the two server-error strings, each
        // followed by a newline.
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

            case ACTION_RESULT_ERROR_DISABLE_NETWORK:
                // On the intro screen the dialog uses the close-app option and the listener is not
                // told. On other screens the dialog only closes itself and the listener receives
                // errcode.
                if (AppManager.getInstance().getCurrentActivity() instanceof IntroActivity) {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, msg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null);
                } else {
                    Logger.LogD("ACTION_RESULT_ERROR_DISABLE_NETWORK");
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, msg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                    mResultListenerBase.onResponseError(errcode);
                }
                break;

            case ACTION_RESULT_ERROR_NOT_RESPONSE:
                if (AppManager.getInstance().getCurrentActivity() instanceof IntroActivity) {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, msg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null);
                } else {
                    Logger.LogD("ACTION_RESULT_ERROR_NOT_RESPONSE");
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, msg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                    mResultListenerBase.onResponseError(errcode);
                }
                break;

            case ACTION_RESULT_ERROR_RESPONSE:
                AppManager.getInstance().showCommonOneButtonDialog(mContextBase, msg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                mResultListenerBase.onResponseError(errcode);
                break;

            // No dialog: the queue advances and the code is reported. Nothing in this class passes
            // this type.
            case ACTION_RESULT_ERROR_SKIP:
                // 다음액션 진행.
                ActionQueue.getInstance().runNext();
                mResultListenerBase.onResponseError(errcode);
                break;

            case ACTION_RESULT_ERROR_INTRO:
                AppManager.getInstance().showCommonOneButtonDialog(mContextBase, msg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_INTRO_ERROR, null);
                mResultListenerBase.onResponseError(errcode);
                break;

            default:
                break;
        }
    }

    @Override
    public void run() {
        // Without connectivity no request is sent; the dialog is shown and the queue is not
        // advanced.
        if (!checkNetwork()) {
            actionDone(resultType.ACTION_RESULT_ERROR_DISABLE_NETWORK);
            return;
        }

        // Retrofit SSL 객체 생성
        if (mRetrofitSSL == null) {
            // Built once and reused by later runs. It uses the SSL base URL, Gson conversion and
            // the base class's default HTTP client.
            mRetrofitSSL = new Retrofit.Builder()
                    .baseUrl(AppGlobals.SERVER_SSL_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(getDefaultHttpClient())
                    .build();
        }

        // Service 객체 생성
        BeautyProfileService objService = mRetrofitSSL.create(BeautyProfileService.class);

        // 서버 API 호출
        objService.requestBeautyProfileAgree(mRequestBody)
                .enqueue(mCallback);
    }

    /**
     * Declares a form-encoded POST whose fields all come from the map; Gson parses the reply into
     * ResponseBeautyProfileAgree.
     */
    private interface BeautyProfileService {
        //POST: 뷰티프로파일 정보 동의 설정
        @POST("/api/v2/users/setBprofileAgree")
        @FormUrlEncoded
        Call<ResponseBeautyProfileAgree> requestBeautyProfileAgree(@FieldMap Map<String, String> data);
    }
}
