/*
 * Deletes one saved address on the server by posting its code as a form field, then routes the
 * outcome to a ResponseCallback or an error dialog. run() checks connectivity, lazily builds
 * Retrofit and enqueues the call. The shared mCallBack sorts the response or failure and calls
 * actionDone, whose switch on resultType chooses between advancing ActionQueue, showing a
 * one-button dialog and notifying the listener. mContextBase and mResultListenerBase are set in
 * the constructor and read by both the callback and actionDone.
 */
package com.solvevio.network.action;

import android.content.Context;

import com.solvevio.R;
import com.solvevio.activity.IntroActivity;
import com.solvevio.common.AppGlobals;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.response.ResponseAddrInfo;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.StringValidator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import app.helpers.UiHelper;
public class DeleteAddressAction extends Action
{
	/**
	 * Address code sent unchanged as the i_sAddresscd form field; it is set once in the
	 * constructor.
	 */
	String mAddressCd;

    /**
     * Retrofit service definition; the relative path is resolved against
     * AppGlobals.SERVER_BASE_URL when mRetrofit is built in run().
     */
    private interface DeleteAddressApi {
        @FormUrlEncoded
        @POST("/api/v2/app/api_app_juso_delete.do")
        Call<ResponseAddrInfo> requestDeleteUserAddr(
                @Field("i_sAddresscd") String i_sAddressCd
        );
    }

    public DeleteAddressAction(Context i_oContext, ResponseCallback p_oResultListener, String i_sAddressCd)
    {
        // Dialogs raised later use mContextBase, so the foreground activity registered with
        // AppManager is preferred, and the passed context is only a fallback when none is
        // registered.
        if(AppManager.getInstance().getCurrentActivity() != null){
            this.mContextBase = AppManager.getInstance().getCurrentActivity();
        }else{
            this.mContextBase = i_oContext;
        }
        this.mResultListenerBase = p_oResultListener;
		this.mAddressCd = i_sAddressCd;
    }

    private final Callback<ResponseAddrInfo> mCallBack
            = new Callback<ResponseAddrInfo>() {
        @Override
        public void onResponse(Call<ResponseAddrInfo> call, Response<ResponseAddrInfo> response) {
            // Called first and unconditionally, before the status flag or body is examined, so the
            // RUNNEXT step happens on every delivered response, including the early returns below.
            actionDone(resultType.ACTION_RESULT_RUNNEXT);

            String responseContentType = response.headers().get("Content-Type");
            ResponseAddrInfo body = response.body();


            // While the global bad-status flag is set, the response is dropped after the RUNNEXT
            // step, with no listener call and no dialog.
            if (AppGlobals.gServerBadStatus) {
                return;
            }
            // A body rejected by checkResponseBody is mapped to a result type: a missing body or
            // one of the two internal-error codes gives ERROR_INTRO when IntroActivity is in
            // front; otherwise a missing body gives NOT_RESPONSE, and every other case gives
            // ERROR_RESPONSE with the server's message and code.
            if (!checkResponseBody(body)) {
                if (body == null) {
                    if (AppManager.getInstance().getCurrentActivity() instanceof IntroActivity) {
                        actionDone(resultType.ACTION_RESULT_ERROR_INTRO);
                    } else {
                        actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                    }
                } else if (body.getResCd().equals(RESPONSE_SERVER_INTERNAL_ERROR1) || body.getResCd().equals(RESPONSE_SERVER_INTERNAL_ERROR2)) {
                    if (AppManager.getInstance().getCurrentActivity() instanceof IntroActivity) {
                        actionDone(body.getResMsg(), resultType.ACTION_RESULT_ERROR_INTRO, body.getResCd());
                    } else {
                        actionDone(body.getResMsg(), resultType.ACTION_RESULT_ERROR_RESPONSE, body.getResCd());
                    }
                } else {
                    actionDone(body.getResMsg(), resultType.ACTION_RESULT_ERROR_RESPONSE, body.getResCd());
                }
                return;
            }


            // Only a 200 hands the body to the listener, and the listener is null-checked first.
            if (response.code() == RESPONSE_SUCCESS_CODE) {
                if (mResultListenerBase != null) {
                    mResultListenerBase.onResponseResult(body);
                }

            } else {
                // A non-200 response without a JSON content type gets no callback or dialog; a
                // missing Content-Type header counts as non-JSON.
                if (responseContentType != null && responseContentType.contains("application/json")) {
                    actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                }
            }
        }

        @Override
        public void onFailure(Call<ResponseAddrInfo> call, Throwable t) {
            // Failures are sorted by the text of the throwable's toString(): malformed JSON
            // finishes the queue, a connect failure shows the server-check popup, and any other
            // failure is reported only while circuitBreakerStatus is set; otherwise it is dropped
            // silently.
            if (t.toString().contains("MalformedJsonException")) {
                ActionQueue.getInstance().finish();
            } else if (t.toString().contains("ConnectException")) {
                AppManager.getInstance().showServerCheckNoticePopup(mContextBase, mSerVerCheckImageUri);
            } else {
                if (AppGlobals.circuitBreakerStatus) {
                    actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                }
            }
        }
    };

    @Override
    protected void actionDone(String i_sRtnMsg, resultType i_nResult, String i_sRtnCd) {
        String l_sErrRtnmsg;
        String l_sErrMsg;

        // The code passed to onResponseError falls back to the result type's toString() when the
        // server code is not a valid string; for example, a null code with ERROR_NOT_RESPONSE
        // yields that enum value's string.
        if (!StringValidator.getInstance().isValidString(i_sRtnCd)) {
            l_sErrRtnmsg = i_nResult.toString();
        } else {
            l_sErrRtnmsg = i_sRtnCd;
        }

        // Without a usable server message, the dialog text is built from two resource strings
        // joined with newline separators in the StringBuilder.
        if (!StringValidator.getInstance().isValidString(i_sRtnMsg)) {
            StringBuilder sb = new StringBuilder();
            UiHelper.appendResString(mContextBase, R.string.str_network_server_error, sb, "\n");
            i_sRtnMsg = UiHelper.appendResStringAndGet(mContextBase, R.string.str_network_server_error_request_check, sb, "\n");
        }
        l_sErrMsg = i_sRtnMsg;

        switch (i_nResult) {

            case ACTION_RESULT_RUNNEXT:
                ActionQueue.getInstance().runNext();
                break;

            case ACTION_RESULT_ERROR_NOT_RESPONSE:
            case ACTION_RESULT_ERROR_SKIP:
                // From IntroActivity the dialog uses the close-app option, and elsewhere it only
                // closes itself; both paths then report the code to the listener.
                if (UiHelper.getCurrentActivity() instanceof IntroActivity) {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, l_sErrMsg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null);
                } else {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, l_sErrMsg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                }
                mResultListenerBase.onResponseError(l_sErrRtnmsg);
                break;

            case ACTION_RESULT_ERROR_DISABLE_NETWORK:
                UiHelper.getAppManager().showCommonOneButtonDialog(mContextBase, l_sErrMsg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                mResultListenerBase.onResponseError(l_sErrRtnmsg);
                break;

            // Advances the queue without showing a dialog and still reports the error code.
            case ACTION_RESULT_ERROR_DO_NOTING:
                ActionQueue.getInstance().runNext();
                mResultListenerBase.onResponseError(l_sErrRtnmsg);
                break;

            case ACTION_RESULT_ERROR_RESPONSE:
                UiHelper.getAppManager().showCommonOneButtonDialog(mContextBase, l_sErrMsg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_INTRO_ERROR, null);
                mResultListenerBase.onResponseError(l_sErrRtnmsg);

                break;

            default:
                break;
        }
    }

    @Override
    public void run() {
        // Without a network no call is made, and the DISABLE_NETWORK result is reported instead.
        if (!checkNetwork()) {
            actionDone(resultType.ACTION_RESULT_ERROR_DISABLE_NETWORK);
            return;
        }
        // Retrofit is built only while mRetrofit is still null, and later runs reuse it through
        // that field.
        if (mRetrofit == null) {
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(AppGlobals.SERVER_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(getDefaultHttpClient())
                    .build();
        }

        DeleteAddressApi svcDeleteUserAddr = mRetrofit.create(DeleteAddressApi.class);
        Call<ResponseAddrInfo> call = svcDeleteUserAddr.requestDeleteUserAddr(this.mAddressCd);
        call.enqueue(mCallBack);
    }

}
