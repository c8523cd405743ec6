/*
 * Fetches one page of list entries from the SSL server with Retrofit and sends the outcome to the
 * ResponseCallback, to a one-button dialog, or to both. run() checks connectivity, builds or
 * reuses the SSL Retrofit client and enqueues a GET carrying the page number and page size; the
 * answer arrives later in mCallBack. mCallBack turns transport failures and HTTP responses into
 * resultType values and hands them to actionDone. actionDone decides whether ActionQueue advances
 * and who is told. The queue, the AppGlobals flags and the foreground activity are process-wide
 * state, reached through singletons and static fields.
 */
package com.solvevio.network.action;

import android.content.Context;

import com.solvevio.R;
import com.solvevio.activity.IntroActivity;
import com.solvevio.common.AppGlobals;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.response.ResponseAlrim;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.StringValidator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class AlrimListAction extends Action {

    /**
     * Failure and response handler for the enqueued call. It reads the context and listener set by
     * the constructor, so both must be in place before run().
     */
    private final Callback<ResponseAlrim> mCallBack = new Callback<ResponseAlrim>() {

        @Override
        public void onFailure(Call<ResponseAlrim> call, Throwable t) {
            // Failures are told apart only by the text of t.toString(). A malformed JSON body just
            // ends the queue, and a refused connection just shows the server-check popup; neither
            // reaches the listener.
            if (t.toString().contains("MalformedJsonException")) {
                ActionQueue.getInstance().finish();
            } else if (t.toString().contains("ConnectException")) {
                AppManager.getInstance().showServerCheckNoticePopup(mContextBase, mSerVerCheckImageUri);
            } else {
                // Any other failure is reported only while AppGlobals.circuitBreakerStatus is
                // true; otherwise it is dropped with no dialog and no listener call.
                if (AppGlobals.circuitBreakerStatus) {
                    actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                }
            }
        }

        @Override
        public void onResponse(Call<ResponseAlrim> call, Response<ResponseAlrim> response) {
            // RUNNEXT is reported before anything else, so it happens even when one of the early
            // returns below is taken.
            actionDone(resultType.ACTION_RESULT_RUNNEXT);

            String contentType = response.headers().get("Content-Type");
            ResponseAlrim responseBody = response.body();

            // While the global bad-server flag is set, the response is dropped at this point and
            // the listener hears nothing.
            if (AppGlobals.gServerBadStatus) {
                return;//장애 발생시 바로 리턴
            }

            // A body rejected by checkResponseBody becomes an error. A null body maps to
            // ERROR_INTRO on the intro screen and to ERROR_NOT_RESPONSE elsewhere, with no server
            // message or code.
            if (!checkResponseBody(responseBody)) {
                if (responseBody == null) {
                    if (AppManager.getInstance().getCurrentActivity() instanceof IntroActivity) {
                        actionDone(resultType.ACTION_RESULT_ERROR_INTRO);
                    } else {
                        actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                    }
                } else {
                    // Only the two server-internal codes, and only on the intro screen, map to
                    // ERROR_INTRO. Any other code, and those two codes on any other screen, go to
                    // ERROR_RESPONSE with the server's message and code.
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
            } else {
                // An accepted body is delivered to the listener only when the HTTP status equals
                // RESPONSE_SUCCESS_CODE.
                switch (response.code()) {
                    case RESPONSE_SUCCESS_CODE: // normal data
                        if (mResultListenerBase != null) {
                            mResultListenerBase.onResponseResult(responseBody);
                        }
                        break;
                    default:
                        // Any other status is reported as ERROR_NOT_RESPONSE only for JSON
                        // replies; a non-JSON reply with another status is ignored.
                        if (contentType != null && contentType.contains("application/json")) {
                            actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                        }
                        break;
                }
            }
        }
    };

    /**
     * The constructor always replaces these defaults; the values become the two query parameters.
     */
    private int mNowPage = 1;
    private int mPageSize = 10;

    /**
     * When AppManager has a foreground activity, it is used instead of the passed context for
     * resource lookups and dialogs.
     */
    public AlrimListAction(Context contextBase, int nowPage, int pageSize, ResponseCallback resultListener) {
        if (AppManager.getInstance().getCurrentActivity() != null) {
            this.mContextBase = AppManager.getInstance().getCurrentActivity();
        } else {
            this.mContextBase = contextBase;
        }

        this.mNowPage = nowPage;
        this.mPageSize = pageSize;
        this.mResultListenerBase = resultListener;
    }

    @Override
    protected void actionDone(String resMsg, resultType result, String responseCode) {
        // A code that StringValidator rejects is replaced by result.toString(), so the error
        // callbacks below still carry something that identifies the result.
        if (!StringValidator.getInstance().isValidString(responseCode)) {
            responseCode = result.toString();
        }
        // A missing server message is replaced by two resource strings, each followed by a
        // newline, giving "<server error>\n<request check>\n".
        if (!StringValidator.getInstance().isValidString(resMsg)) {
            StringBuilder stringBuilder = new StringBuilder();
            resMsg = stringBuilder.append(mContextBase.getResources().getString(R.string.str_network_server_error)).append("\n").append(mContextBase.getResources().getString(R.string.str_network_server_error_request_check)).append("\n").toString();
        }
        final String msg = resMsg;
        // Only RUNNEXT and ERROR_RESPONSE advance ActionQueue here; the dialog cases leave the
        // queue where it is.
        switch (result) {
            case ACTION_RESULT_RUNNEXT:
                ActionQueue.getInstance().runNext();
                break;
            // The queue is advanced first, so onResponseError runs after runNext() has returned.
            case ACTION_RESULT_ERROR_RESPONSE:
                ActionQueue.getInstance().runNext();
                mResultListenerBase.onResponseError(responseCode);
                break;
            // On the intro screen the dialog uses the close-app option, elsewhere the close-dialog
            // option. The listener is not called in this case.
            case ACTION_RESULT_ERROR_INTRO:
                if (AppManager.getInstance().getCurrentActivity() instanceof IntroActivity) {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, msg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null);
                } else {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, msg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                }
                break;
            // Away from the intro screen, these two results also reach onResponseError with the
            // code. On the intro screen, only the close-app dialog is shown.
            case ACTION_RESULT_ERROR_NOT_RESPONSE:
            case ACTION_RESULT_ERROR_NETWORK_FAILED:
                if (AppManager.getInstance().getCurrentActivity() instanceof IntroActivity) {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, msg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null);
                } else {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, msg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                    mResultListenerBase.onResponseError(responseCode);
                }
                break;
            // Lack of network only shows a dialog; the listener gets no callback for this result.
            case ACTION_RESULT_ERROR_DISABLE_NETWORK:
                AppManager.getInstance().showCommonOneButtonDialog(mContextBase, msg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                break;
            case ACTION_RESULT_ERROR:
                AppManager.getInstance().showCommonOneButtonDialog(mContextBase, msg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_INTRO_ERROR, null);
                break;
            default:
                break;
        }
    }

    @Override
    public void run() {
        // With no network, the request is never built or sent.
        if (!checkNetwork()) {
            actionDone(resultType.ACTION_RESULT_ERROR_DISABLE_NETWORK);
            return;
        }

        // The client is built only while the inherited field is null, so an existing instance is
        // reused with its base URL and HTTP client.
        if (mRetrofitSSL == null) {
            mRetrofitSSL = new Retrofit.Builder()
                    .baseUrl(AppGlobals.SERVER_SSL_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(getDefaultHttpClient())
                    .build();
        }

        AlrimApi api = mRetrofitSSL.create(AlrimApi.class);
        // The page values become query parameters; nowPage 2 and pageSize 10 request
        // /api/v2/app/alrims?i_iNowPageNo=2&i_iPageSize=10. The leading slash makes Retrofit
        // resolve the path from the host root.
        Call<ResponseAlrim> call = api.requestMyAritaum(mNowPage, mPageSize);

        // enqueue is asynchronous, so run() returns at once and the outcome arrives only through
        // mCallBack.
        call.enqueue(mCallBack);
    }

    /**
     * Retrofit builds the implementation of this interface from its annotations at create() time.
     */
    private interface AlrimApi {
        @GET("/api/v2/app/alrims")
        Call<ResponseAlrim> requestMyAritaum(@Query("i_iNowPageNo") int i_iNowPageNo, @Query("i_iPageSize") int i_iPageSize);
    }
}
