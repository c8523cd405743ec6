/*
 * Sends a member login as a form-encoded POST and turns the outcome into either a success callback
 * or an error dialog. run() checks the network, builds the Retrofit client if needed and enqueues
 * the request. mCallBack reports ACTION_RESULT_RUNNEXT for every reply, then sends each kind of
 * failure to actionDone with a resultType. actionDone fills in a default message and code, then
 * picks the dialog and listener call for that result. For a rejected login it shows
 * LoginErrorDialog with the user ID from the reply, or from the request fields when the reply has
 * none.
 */
package com.solvevio.network.action;

import android.content.Context;

import com.solvevio.R;
import com.solvevio.activity.IntroActivity;
import com.solvevio.activity.LoginActivity;
import com.solvevio.common.AppGlobals;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.request.RequestLoginMemberBody;
import com.solvevio.network.response.ResponseLoginMember;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.LoginErrorDialog;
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

public class LoginAction extends Action {
    /**
     * Optional retry hook handed on to LoginErrorDialog; it is null when the three-argument
     * constructor is used.
     */
    private LoginActivity.LoginRetryCallback mLoginAgainListener;

    private interface LoginApi {

        @FormUrlEncoded
        @POST(
                "/api/v2/login/id"
        )
        Call<ResponseLoginMember> requestLoginMember(@FieldMap Map<String, String> options);
    }

    /**
     * Null until a reply arrives; it may hold a body that later failed checkResponseBody.
     */
    private ResponseLoginMember responseBody;

    public LoginAction(Context pContext, ResponseCallback resultListenerBase, RequestLoginMemberBody bodyData) {
        this(pContext, resultListenerBase, bodyData, null);
    }

    /**
     * The activity AppManager reports as current is preferred over pContext, so dialogs raised
     * later attach to the foreground screen when there is one.
     */
    public LoginAction(Context pContext, ResponseCallback resultListenerBase, RequestLoginMemberBody bodyData, LoginActivity.LoginRetryCallback pLoginAgainListener) {
        if(AppManager.getInstance().getCurrentActivity() != null)
            this.mContextBase = AppManager.getInstance().getCurrentActivity();
        else
            this.mContextBase = pContext;

        mResultListenerBase = resultListenerBase;
        bodyMap = bodyData;
        mLoginAgainListener = pLoginAgainListener;
    }

    private RequestLoginMemberBody bodyMap;

    private final Callback<ResponseLoginMember> mCallBack =
            new Callback<ResponseLoginMember>() {
                @Override
                public void onFailure(Call<ResponseLoginMember> call, Throwable t) {
                    // Failures are told apart by the Throwable's text. Malformed JSON finishes the
                    // queue and a connect failure shows the server-check popup. Anything else is
                    // reported only while AppGlobals.circuitBreakerStatus is true; otherwise no
                    // callback or dialog follows.
                    if(t.toString().contains("MalformedJsonException"))
                        ActionQueue.getInstance().finish();
                    else if (t.toString().contains("ConnectException"))
                        AppManager.getInstance().showServerCheckNoticePopup(mContextBase, mSerVerCheckImageUri);
                    else if (AppGlobals.circuitBreakerStatus)
                        actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                }


                @Override
                public void onResponse(Call<ResponseLoginMember> call, Response<ResponseLoginMember> response) {
                    // RUNNEXT is reported before the reply is inspected, so it happens whatever
                    // the outcome turns out to be.
                    actionDone(resultType.ACTION_RESULT_RUNNEXT);
                    String contentType = response.headers().get("Content-Type");
                    ResponseLoginMember body = response.body();
                    // Kept for actionDone case ACTION_RESULT_ERROR_RESPONSE, which reads the user ID from it.
                    responseBody = body;

                    // While the server is flagged bad, the reply is dropped after the RUNNEXT
                    // step, with no listener call or dialog.
                    if (AppGlobals.gServerBadStatus == true)
                        return;

                    if (false == checkResponseBody(body)) {
                        // A null body means nothing usable came back; the Intro screen gets its
                        // own error dialog option.
                        if (null == body) {
                            if (AppManager.getInstance().getCurrentActivity() instanceof IntroActivity)
                                actionDone(resultType.ACTION_RESULT_ERROR_INTRO);
                            else
                                actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                        } else {
                            // The two internal-error codes get the Intro dialog on that screen. On
                            // any other screen, and for every other code, the reply goes to
                            // ACTION_RESULT_ERROR_RESPONSE and the login error dialog.
                            if (body.getResCd().equals(RESPONSE_SERVER_INTERNAL_ERROR1) || body.getResCd().equals(RESPONSE_SERVER_INTERNAL_ERROR2)) {
                                if (AppManager.getInstance().getCurrentActivity() instanceof IntroActivity)
                                    actionDone(body.getResMsg(), resultType.ACTION_RESULT_ERROR_INTRO, body.getResCd());
                                else
                                    actionDone(body.getResMsg(), resultType.ACTION_RESULT_ERROR_RESPONSE, body.getResCd());
                            } else {
                                actionDone(body.getResMsg(), resultType.ACTION_RESULT_ERROR_RESPONSE, body.getResCd());
                            }
                        }
                        return;
                    }

                    // Only bodies that passed checkResponseBody reach this point. A non-200 status
                    // is reported only when the reply declares JSON, other content types are
                    // dropped, and only a 200 reaches onResponseResult.
                    if (response.code() != RESPONSE_SUCCESS_CODE) {
                        if (contentType != null && contentType.contains("application/json")) {
                            actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                        }
                    } else {
                        if (null != mResultListenerBase)
                            mResultListenerBase.onResponseResult(body);
                    }
                }
            };

    @Override
    protected void actionDone(String errMsg, resultType result, String errCode) {
        // Blank inputs get defaults. An empty code becomes result.toString(), e.g.
        // "ACTION_RESULT_ERROR_RESPONSE" when the enum keeps its default toString. An empty
        // message becomes two resource strings, each followed by a newline.
        if (false == StringValidator.getInstance().isValidString(errCode))
            errCode = result.toString();

        if (false == StringValidator.getInstance().isValidString(errMsg))
            errMsg = mContextBase.getString(R.string.str_network_server_error) + "\n"
                    + mContextBase.getString(R.string.str_network_server_error_request_check) + "\n";
        switch (result) {
            case ACTION_RESULT_RUNNEXT:
                ActionQueue.getInstance().runNext();
                break;
            case ACTION_RESULT_ERROR_DISABLE_NETWORK:
                // On the Intro screen the confirm button closes the app; elsewhere it only closes
                // the dialog.
                if (AppManager.getInstance().getCurrentActivity() instanceof IntroActivity)
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, errMsg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null);
                else
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, errMsg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                mResultListenerBase.onResponseError(null);
                break;
            case ACTION_RESULT_ERROR_NOT_RESPONSE:
                if (AppManager.getInstance().getCurrentActivity() instanceof IntroActivity)
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, errMsg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null);
                else
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, errMsg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                mResultListenerBase.onResponseError(null);
                break;
            case ACTION_RESULT_ERROR_RESPONSE:
                // responseBody is read below. In the shown calls this case is reached only from
                // onResponse with a non-null body, and the queue is finished before the dialog
                // appears.
                ActionQueue.getInstance().finish();
                LoginErrorDialog mDialog = new LoginErrorDialog();
                // An empty user ID in the reply falls back to the i_sUserid field that was sent in
                // the request.
                if (responseBody.getUserId().isEmpty()) {
                    mDialog.setUserId(bodyMap.get("i_sUserid"));
                } else {
                    mDialog.setUserId(responseBody.getUserId());
                }
                if (mLoginAgainListener != null) {
                    mDialog.setLoginAgainListener(mLoginAgainListener);
                }
                mDialog.showLoginErrorDialog(mContextBase, errMsg, errCode, mResultListenerBase);
                mResultListenerBase.onResponseError(null);
                break;
            // Unlike the other error cases, this one keeps the queue moving and passes the error
            // code to the listener.
            case ACTION_RESULT_ERROR_SKIP:
                ActionQueue.getInstance().runNext();
                mResultListenerBase.onResponseError(errCode);
                break;
            case ACTION_RESULT_ERROR_INTRO:
                AppManager.getInstance().showCommonOneButtonDialog(mContextBase, errMsg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_INTRO_ERROR, null);
                break;
            default:
                break;
        }
    }

    @Override
    public void run() {
        if (!checkNetwork()) {
            actionDone(resultType.ACTION_RESULT_ERROR_DISABLE_NETWORK);
            return;
        }

        // Built only while the inherited mRetrofitSSL is null, so later runs reuse the client with
        // the SSL base URL and the default HTTP client.
        if (mRetrofitSSL == null) {
            mRetrofitSSL = new Retrofit.Builder()
                    .baseUrl(AppGlobals.SERVER_SSL_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(getDefaultHttpClient())
                    .build();
        }

        final LoginApi mLoginApi = mRetrofitSSL.create(LoginApi.class);

        // enqueue returns at once; the outcome arrives only through mCallBack.
        mLoginApi.requestLoginMember(bodyMap)
                .enqueue(mCallBack);
    }
}
