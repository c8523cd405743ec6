/*
 * Sends a non-member login as a form-encoded POST and turns the reply into either a result for the
 * ResponseCallback or an error path with dialogs. run checks connectivity, builds the Retrofit
 * client if needed and enqueues the call. mCallback then advances the ActionQueue, classifies the
 * reply and passes each outcome to actionDone. There the resultType decides which dialog appears,
 * whether the queue is finished or advanced, and what the listener hears.
 */
package com.solvevio.network.action;

import android.content.Context;

import com.solvevio.R;
import com.solvevio.activity.IntroActivity;
import com.solvevio.network.request.RequestLoginNoMemberWithOrderNumberBody;
import com.solvevio.network.response.ResponseLoginNoMemberWithOrderNumber;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.LoginErrorDialog;
import com.solvevio.utils.StringValidator;
import com.solvevio.common.AppGlobals;
import com.solvevio.dialog.CommonPopupDialog;

import java.util.Map;

import app.helpers.UiHelper;
import okhttp3.Headers;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class LoginNoMemberAction extends Action {

    private RequestLoginNoMemberWithOrderNumberBody mRequestBody;

    /**
     * The activity AppManager reports as current is preferred over the passed context, because
     * mContextBase is later handed to every dialog call; mBase is used only when no activity is
     * reported.
     */
    public LoginNoMemberAction(Context mBase, ResponseCallback callback, RequestLoginNoMemberWithOrderNumberBody body) {
        if (AppManager.getInstance().getCurrentActivity() != null) {
            this.mContextBase = AppManager.getInstance().getCurrentActivity();
        } else {
            this.mContextBase = mBase;
        }
        this.mResultListenerBase = callback;

        // Passed straight to the @FieldMap parameter, so the body type must be a Map of String to
        // String, and each entry becomes one form field.
        this.mRequestBody = body;
    }

    /**
     * The leading slash in the path makes Retrofit resolve it from the host root of
     * SERVER_SSL_BASE_URL, ignoring any path segment the base URL carries.
     */
    private interface LoginApi {
        @FormUrlEncoded
        @POST("/api/v2/login/nonMember")
        Call<ResponseLoginNoMemberWithOrderNumber> requestLoginNoMemberWithOrderNumber(@FieldMap Map<String, String> body);
    }

    @Override
    protected void actionDone(String msg, resultType type, String code) {
        String messsage = msg;
        // A blank code is replaced by the result type's string form, so the skip case still hands
        // the listener a non-empty value.
        if (StringValidator.getInstance().isValidString(code) == false) {
            code = type.toString();
        }

        // A blank message becomes the two localized server-error lines, each ending in a newline;
        // every dialog below shows messsage, never the raw msg.
        if (StringValidator.getInstance().isValidString(msg) == false) {
            StringBuilder sb = new StringBuilder();
            sb.append(mContextBase.getString(R.string.str_network_server_error)).append("\n");
            sb.append(mContextBase.getString(R.string.str_network_server_error_request_check)).append("\n");
            messsage = sb.toString();
        }
        switch (type) {
            case ACTION_RESULT_RUNNEXT:
                ActionQueue.getInstance().runNext();
                break;
            case ACTION_RESULT_ERROR_DISABLE_NETWORK:
                // On IntroActivity the dialog uses the close-app option, elsewhere only the dialog
                // closes; in both cases the listener is told afterwards.
                if( UiHelper.getCurrentActivity() instanceof IntroActivity ){
                    AppManager.getInstance().showCommonOneButtonDialog( mContextBase, messsage, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null );
                }else {
                    AppManager.getInstance().showCommonOneButtonDialog( mContextBase, messsage, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null );
                }
                mResultListenerBase.onResponseError(messsage);
                break;
            // Handled exactly like a disabled network: the same dialog choice and the same error
            // report.
            case ACTION_RESULT_ERROR_NOT_RESPONSE:
                if( UiHelper.getCurrentActivity() instanceof IntroActivity ){
                    AppManager.getInstance().showCommonOneButtonDialog( mContextBase, messsage, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null );
                }else {
                    AppManager.getInstance().showCommonOneButtonDialog( mContextBase, messsage, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null );
                }
                mResultListenerBase.onResponseError(messsage);
                break;
            case ACTION_RESULT_ERROR_RESPONSE:
                // The queue is stopped before the login error dialog is shown with the server
                // code, unlike the skip case, which advances it; the listener is then given the
                // message as well.
                ActionQueue.getInstance().finish();
                new LoginErrorDialog().showLoginErrorDialog(mContextBase, messsage, code, mResultListenerBase);
                mResultListenerBase.onResponseError(messsage);
                break;
            case ACTION_RESULT_ERROR_SKIP:
                ActionQueue.getInstance().runNext();
                // The code, not the message, goes to the listener here, and no dialog is shown.
                mResultListenerBase.onResponseError(code);
                break;
            case ACTION_RESULT_ERROR_INTRO:
                // The intro error only shows a dialog; the listener is not called and the queue is
                // left as it is.
                AppManager.getInstance().showCommonOneButtonDialog( mContextBase, messsage, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_INTRO_ERROR, null );
                break;
            default:
                break;
        }
    }

    private final Callback<ResponseLoginNoMemberWithOrderNumber> mCallback = new Callback<ResponseLoginNoMemberWithOrderNumber>() {
        @Override
        public void onResponse(Call<ResponseLoginNoMemberWithOrderNumber> call, Response<ResponseLoginNoMemberWithOrderNumber> response) {
            // The queue is advanced before the reply is examined, so the next queued action runs
            // whatever the outcome; a later error path may still finish the queue.
            actionDone(resultType.ACTION_RESULT_RUNNEXT);
            Headers header = response.headers();
            String contenttype = header.get("Content-Type");

            ResponseLoginNoMemberWithOrderNumber responseData = response.body();

            // While the server is flagged as bad, the reply is dropped after the queue step and
            // the listener hears nothing.
            if (AppGlobals.gServerBadStatus){
                return;
            }

            if (checkResponseBody(responseData) == false) {

                // A missing body is reported as an intro error on IntroActivity and as no response
                // elsewhere.
                if (responseData == null) {
                    if( AppManager.getInstance().getCurrentActivity() instanceof IntroActivity ) {
                        actionDone(resultType.ACTION_RESULT_ERROR_INTRO);
                    }else{
                        actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                    }
                } else {
                    // Only the two internal-error codes get the intro branch; any other failing
                    // code takes the response-error path with the server's message and code.
                    if( responseData.getResCd().equals(RESPONSE_SERVER_INTERNAL_ERROR1) || responseData.getResCd().equals(RESPONSE_SERVER_INTERNAL_ERROR2)) {
                        if( AppManager.getInstance().getCurrentActivity() instanceof IntroActivity ) {
                            actionDone( responseData.getResMsg(), resultType.ACTION_RESULT_ERROR_INTRO, responseData.getResCd() );
                        }else{
                            actionDone(responseData.getResMsg(), resultType.ACTION_RESULT_ERROR_RESPONSE, responseData.getResCd());
                        }
                    }else{
                        actionDone(responseData.getResMsg(), resultType.ACTION_RESULT_ERROR_RESPONSE, responseData.getResCd());
                    }
                }
                return;
            }

            if (RESPONSE_SUCCESS_CODE == response.code()) {
                if (mResultListenerBase != null)
                    mResultListenerBase.onResponseResult(responseData);
            } else {
                // A non-200 status is reported only for JSON content; a missing Content-Type
                // header counts as non-JSON.
                if (contenttype != null && contenttype.contains("application/json")) {
                    actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                }
            }
        }

        @Override
        public void onFailure(Call<ResponseLoginNoMemberWithOrderNumber> call, Throwable t) {
            // Failures are told apart by substrings of the throwable's toString, which holds the
            // class name and message; the malformed-JSON test runs first.
            String Error = t.toString();
            if (Error.contains("MalformedJsonException")) {
                // A malformed JSON reply finishes the queue without notifying the listener.
                ActionQueue.getInstance().finish();
            } else if (Error.contains("ConnectException")) {
                AppManager.getInstance().showServerCheckNoticePopup(mContextBase, mSerVerCheckImageUri);
            } else {
                // Any other failure is reported only while the circuit-breaker flag is set and is
                // otherwise silent; none of these branches advances the queue.
                if (AppGlobals.circuitBreakerStatus) {
                    actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                }
            }
        }
    };

    @Override
    public void run() {
        if (checkNetwork() == false) {
            actionDone(resultType.ACTION_RESULT_ERROR_DISABLE_NETWORK);
            return;
        }

        // The Retrofit instance is built only while it is still null, so later runs reuse the same
        // client and base URL.
        if (mRetrofitSSL == null) {
            mRetrofitSSL = new Retrofit.Builder()
                    .baseUrl(AppGlobals.SERVER_SSL_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(getDefaultHttpClient()).build();
        }

        LoginApi loginNoMemberApi = mRetrofitSSL.create(LoginApi.class);

        Call<ResponseLoginNoMemberWithOrderNumber> call = loginNoMemberApi.requestLoginNoMemberWithOrderNumber(mRequestBody);

        call.enqueue(mCallback);
    }
}
