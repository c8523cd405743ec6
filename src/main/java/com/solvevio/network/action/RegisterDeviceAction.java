/*
 * Registers the device with the server through a form-encoded POST whose fields come from
 * RequestRegisterDeviceBody, then routes the reply to the listener, a dialog or the ActionQueue.
 * run() checks the network, builds or reuses mRetrofit and enqueues the call. mCallBack signals
 * ACTION_RESULT_RUNNEXT first, then separates a missing body from a body carrying a server result
 * code and picks the result type from that code and from whether the intro screen is in front.
 * actionDone then maps each result type to a dialog, a queue step or a listener error.
 */
package com.solvevio.network.action;

import android.content.Context;

import com.solvevio.R;
import com.solvevio.activity.IntroActivity;
import com.solvevio.common.AppGlobals;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.request.RequestRegisterDeviceBody;
import com.solvevio.network.response.ResponseRegisterDevice;
import com.solvevio.utils.AppManager;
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

public class RegisterDeviceAction extends Action {

    private interface RegisterDeviceApi {

        /**
         * Each entry of the map becomes one form field of the request body.
         */
        @FormUrlEncoded
        @POST("/api/v2/app/devices")
        Call<ResponseRegisterDevice> requestRegisterDevice(
                @FieldMap Map<String, String> options);
    }

    /**
     * 응답 콜백을 처리
     */
    private final Callback<ResponseRegisterDevice> mCallBack = new Callback<ResponseRegisterDevice>() {

        @Override
        public void onResponse(Call<ResponseRegisterDevice> call, Response<ResponseRegisterDevice> response) {

            // Signalled before any check, so the queue is told to advance whatever the reply
            // holds.
            actionDone(resultType.ACTION_RESULT_RUNNEXT);

            String cType                   = response.headers().get("Content-Type");
            ResponseRegisterDevice submitData = response.body();

            if(AppGlobals.gServerBadStatus) return;

            if(!checkResponseBody(submitData)){

                // A missing body shows the intro-error dialog when the intro screen is in front
                // and the not-response dialog elsewhere.
                if(submitData == null){

                    if(AppManager.getInstance().getCurrentActivity() instanceof IntroActivity) {
                        actionDone(resultType.ACTION_RESULT_ERROR_INTRO);
                    } else{
                        actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                    }

                } else{
                    // The two internal-error codes lead to the intro-error dialog only on the
                    // intro screen; every other case shows the server's own message in a plain
                    // response-error dialog, falling back to the default text when that message is
                    // invalid.
                    if(submitData.getResCd().equals(RESPONSE_SERVER_INTERNAL_ERROR1) || submitData.getResCd().equals(RESPONSE_SERVER_INTERNAL_ERROR2)){

                        if(AppManager.getInstance().getCurrentActivity() instanceof IntroActivity) {
                            actionDone(submitData.getResMsg(), resultType.ACTION_RESULT_ERROR_INTRO, submitData.getResCd());
                        } else{
                            actionDone(submitData.getResMsg(), resultType.ACTION_RESULT_ERROR_RESPONSE, submitData.getResCd());
                        }
                    } else{

                        actionDone(submitData.getResMsg(), resultType.ACTION_RESULT_ERROR_RESPONSE, submitData.getResCd());
                    }
                }

                // After any failed check the success and status-code handling below is skipped.
                return;
            }

            if(response.code() == RESPONSE_SUCCESS_CODE) {
                if(mResultListenerBase != null){
                    mResultListenerBase.onResponseResult(submitData);
                }
            }
            else {
                // A reply without a Content-Type header is not reported.
                if(cType != null && cType.contains("application/json")){

                    actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                }
            }
        }

        @Override
        public void onFailure(Call<ResponseRegisterDevice> call, Throwable t) {

            // Failures are told apart by the throwable's string form: malformed JSON finishes the
            // queue, a connection failure shows the server-check popup, and any other failure is
            // reported only while circuitBreakerStatus is set.
            if(t.toString().contains("MalformedJsonException")) {
                ActionQueue.getInstance().finish();
            } else if(t.toString().contains("ConnectException")) {

                AppManager.getInstance().showServerCheckNoticePopup(mContextBase, mSerVerCheckImageUri);

            } else if(AppGlobals.circuitBreakerStatus){

                actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
            }

        }
    };

    public RegisterDeviceAction(Context base, ResponseCallback listener) {

        // Prefers the activity now in front, so dialogs attach to the visible screen when there is
        // one.
        if (AppManager.getInstance().getCurrentActivity() != null) {
            mContextBase = AppManager.getInstance().getCurrentActivity();
        } else {
            mContextBase = base;
        }

        mResultListenerBase = listener;
    }

    @Override
    public void run() {

        /**
         * 네트워크가 연결되었는지 우선 체크한다.
         */
        if(!checkNetwork()){

            actionDone(resultType.ACTION_RESULT_ERROR_DISABLE_NETWORK);
            return;
        }

        /**
         * retrofit 셋팅
         */
        if(mRetrofit == null) {
            // Built only once per instance and reused by later runs.
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(AppGlobals.SERVER_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(getDefaultHttpClient())
                    .build();
        }

        RegisterDeviceApi api = mRetrofit.create(RegisterDeviceApi.class);
        // The request body object is itself the field map sent by the POST.
        Map<String, String> map 		= new RequestRegisterDeviceBody();
        Call<ResponseRegisterDevice> call      = api.requestRegisterDevice(map);

        call.enqueue(mCallBack);
    }

    @Override
    protected void actionDone(String msg, resultType resultCode, String errorCode){

        // The server's result code is used as the error string when valid; otherwise the result
        // type's name is used, for example "ACTION_RESULT_ERROR_SKIP" when errorCode is null.
        String errorMsg = errorCode;

        if(!(StringValidator.getInstance().isValidString(errorMsg))) {
            errorMsg = resultCode.toString();
        }

        // Without a valid message, the default two-line network error text is built from string
        // resources.
        if(!(StringValidator.getInstance().isValidString(msg))) {

            StringBuilder errorStr = new StringBuilder();
            errorStr.append(mContextBase.getResources().getString(R.string.str_network_server_error));
            errorStr.append("\n");
            errorStr.append(mContextBase.getResources().getString(R.string.str_network_server_error_request_check));
            errorStr.append("\n");

            msg = errorStr.toString();
        }

        // 결과 타입의 순번에 따라 처리
        switch(resultCode){

            case ACTION_RESULT_RUNNEXT:

                ActionQueue.getInstance().runNext();
                break;

            case ACTION_RESULT_ERROR_DISABLE_NETWORK:

                if(AppManager.getInstance().getCurrentActivity() instanceof IntroActivity){

                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, msg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null);

                } else{

                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, msg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);

                }
                break;

            case ACTION_RESULT_ERROR_NOT_RESPONSE:

                if(AppManager.getInstance().getCurrentActivity() instanceof IntroActivity){

                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, msg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null);

                } else{

                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, msg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);

                }
                break;

            case ACTION_RESULT_ERROR_RESPONSE:

                AppManager.getInstance().showCommonOneButtonDialog(mContextBase, msg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                break;

            case ACTION_RESULT_ERROR_SKIP:

                ActionQueue.getInstance().runNext();
                // The listener is called here without a null check, unlike in the callback.
                mResultListenerBase.onResponseError(errorMsg);
                break;

            case ACTION_RESULT_ERROR_INTRO:

                // Used for the internal-error codes and for a missing body while the intro screen
                // is in front.
                AppManager.getInstance().showCommonOneButtonDialog(mContextBase, msg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_INTRO_ERROR, null);
                break;
        }
    }
}
