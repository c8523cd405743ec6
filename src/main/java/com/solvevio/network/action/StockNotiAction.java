/*
 * Requests the stock notification list from the SSL base URL and reports it to the caller's
 * ResponseCallback as a ResponseDeliverCoupon. run() checks the network, builds mRetrofitSSL with
 * the default Gson converter when it is null, and enqueues the call. mCallBack classifies failures
 * and invalid bodies into resultType values. actionDone maps each value to queue moves and
 * one-button dialogs, and most dialog branches are skipped while CommonPopupDialog.gIsShowing is
 * set, so popups do not stack.
 */
package com.solvevio.network.action;

import android.content.Context;

import com.solvevio.R;
import com.solvevio.activity.IntroActivity;
import com.solvevio.common.AppGlobals;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.response.ResponseDeliverCoupon;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.StringValidator;
import app.helpers.UiHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

public class StockNotiAction extends Action {


    public StockNotiAction(Context context, ResponseCallback result) {
        // Prefers the activity tracked by AppManager over the given context, so dialogs attach to
        // the visible screen; the passed context is used only when none is tracked.
        if (AppManager.getInstance().getCurrentActivity() != null)
            this.mContextBase = AppManager.getInstance().getCurrentActivity();
        else
            this.mContextBase = context;

        this.mResultListenerBase = result;
    }

    @Override
    protected void actionDone(String message, resultType resultTypeIn, String resCode) {
        String errorCode;
        if (!StringValidator.getInstance().isValidString(resCode)) {
            errorCode = resultTypeIn.toString();
        } else {
            errorCode = resCode;
        }

        // An invalid message is replaced by two string resources joined with newlines, so each
        // dialog has text.
        if (!StringValidator.getInstance().isValidString(message)) {
            StringBuilder builder = new StringBuilder();
            UiHelper.appendResString(mContextBase, R.string.str_network_server_error, builder, "\n");
            message = UiHelper.appendResStringAndGet(mContextBase, R.string.str_network_server_error_request_check,
                    builder, "\n");
        }

        // RESPONSE ends the queue, RUNNEXT, SKIP and INTRO advance it, and the two network
        // branches leave it as is.
        switch (resultTypeIn) {
            case ACTION_RESULT_RUNNEXT:
                ActionQueue.getInstance().runNext();
                break;
            // Unlike ACTION_RESULT_ERROR_NOT_RESPONSE, the intro branch here shows its dialog even while another common
            // popup is open.
            case ACTION_RESULT_ERROR_DISABLE_NETWORK:
                if (UiHelper.getCurrentActivity() instanceof IntroActivity) {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, message, mContextBase.getResources()
                            .getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null);
                } else {
                    if (!CommonPopupDialog.gIsShowing)
                        AppManager.getInstance().showCommonOneButtonDialog(mContextBase, message, mContextBase.getResources()
                                .getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                }
                break;
            case ACTION_RESULT_ERROR_NOT_RESPONSE:
                if (UiHelper.getCurrentActivity() instanceof IntroActivity) {
                    if (!CommonPopupDialog.gIsShowing)
                        AppManager.getInstance().showCommonOneButtonDialog(mContextBase, message, mContextBase.getResources()
                                .getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null);
                } else {
                    if (!CommonPopupDialog.gIsShowing)
                        AppManager.getInstance().showCommonOneButtonDialog(mContextBase, message, mContextBase.getResources()
                                .getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                }
                break;
            case ACTION_RESULT_ERROR_RESPONSE:
                // Ending the queue first means no later queued action runs after a server error
                // response.
                ActionQueue.getInstance().finish();
                if (!CommonPopupDialog.gIsShowing)
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, message, mContextBase.getResources()
                            .getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                break;
            case ACTION_RESULT_ERROR_SKIP:
                // Advances the queue with no dialog and no callback, so the error stays silent.
                ActionQueue.getInstance().runNext();
                break;
            case ACTION_RESULT_ERROR_INTRO:
                // The queue moves on while the dialog uses the intro-error option rather than
                // close-app.
                ActionQueue.getInstance().runNext();
                if (!CommonPopupDialog.gIsShowing)
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, message, mContextBase.getResources()
                            .getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_INTRO_ERROR, null);
                break;
            default:
                break;
        }
    }

    @Override
    public void run() {

        // The case of network diabled
        if (!checkNetwork()) {
            actionDone(resultType.ACTION_RESULT_ERROR_DISABLE_NETWORK);
            return;
        }

        // The Retrofit instance is built only while mRetrofitSSL is null and reused on later runs;
        // it uses plain Gson, so fields map by name with no custom deserializer.
        if (mRetrofitSSL == null) {
            mRetrofitSSL = new Retrofit.Builder()
                    .baseUrl(AppGlobals.SERVER_SSL_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(getDefaultHttpClient())
                    .build();
        }

        StockNotiApi api = mRetrofitSSL.create(StockNotiApi.class);

        Call<ResponseDeliverCoupon> call = api.requestStockNotiList();
        call.enqueue(mCallBack);
    }

    private final Callback<ResponseDeliverCoupon> mCallBack = new Callback<ResponseDeliverCoupon>() {

        @Override
        public void onFailure(Call<ResponseDeliverCoupon> call, Throwable t) {
            // Failures are classified by the throwable's toString() text: malformed JSON ends the
            // queue, a connection failure shows the server check popup, and others are reported
            // only while circuitBreakerStatus is true.
            if(t.toString().contains("MalformedJsonException")){
                ActionQueue.getInstance().finish();

            }else if(t.toString().contains("ConnectException")) {
                AppManager.getInstance().showServerCheckNoticePopup(mContextBase, mSerVerCheckImageUri);
            }else {
                if (AppGlobals.circuitBreakerStatus) {
                    actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                }
            }
        }

        @Override
        public void onResponse(Call<ResponseDeliverCoupon> call, Response<ResponseDeliverCoupon> response) {
            // The queue is advanced before the body is checked, whatever happens below.
            actionDone(resultType.ACTION_RESULT_RUNNEXT);
            String contentType = response.headers().get("Content-Type");
            ResponseDeliverCoupon responseBody = response.body();
            if(AppGlobals.gServerBadStatus){
                return;
            }
            if (!checkResponseBody(responseBody)) {
                // On the intro screen a null body maps to SKIP, which only calls runNext and shows
                // nothing; on other screens it shows the not-response dialog.
                if (responseBody == null) {
                    if (AppManager.getInstance().getCurrentActivity() instanceof IntroActivity) {
                        actionDone(resultType.ACTION_RESULT_ERROR_SKIP);
                    } else {
                        actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                    }
                } else {
                    // The two internal error codes are skipped silently on the intro screen; every
                    // other bad body shows the server's resMsg and ends the queue through
                    // ACTION_RESULT_ERROR_RESPONSE.
                    if (responseBody.getResCd().equals(RESPONSE_SERVER_INTERNAL_ERROR1) || responseBody.getResCd().equals(RESPONSE_SERVER_INTERNAL_ERROR2)) {
                        if (AppManager.getInstance().getCurrentActivity() instanceof IntroActivity) {
                            actionDone(responseBody.getResMsg(), resultType.ACTION_RESULT_ERROR_SKIP, responseBody.getResCd());
                        } else {
                            actionDone(responseBody.getResMsg(), resultType.ACTION_RESULT_ERROR_RESPONSE, responseBody.getResCd());
                        }
                    }else {
                        actionDone(responseBody.getResMsg(), resultType.ACTION_RESULT_ERROR_RESPONSE, responseBody.getResCd());
                    }
                }
                return;
            }

            // The caller gets the body only for RESPONSE_SUCCESS_CODE; other codes report
            // not-response only when Content-Type contains application/json.
            if (response.code() == RESPONSE_SUCCESS_CODE ) {
                if (mResultListenerBase != null) {
                    mResultListenerBase.onResponseResult(responseBody);
                }
            } else {
                // only parsing json data
                if (contentType != null && contentType.contains("application/json")) {
                    actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                }
            }
        }
    };

    /**
     * The request takes no parameters, and its path is resolved against the SSL base URL set in
     * run().
     */
    public interface StockNotiApi {

        @GET("/api/v2/app/api_app_stock_cupn.do")
        Call<ResponseDeliverCoupon> requestStockNotiList();
    }


}
