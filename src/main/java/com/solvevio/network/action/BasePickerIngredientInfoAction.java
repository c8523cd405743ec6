/*
 * Requests ingredient information for a base-picker selection from /api/v2/basepicker/component.
 * The outcome goes either to the caller's ResponseCallback or to a one-button dialog. The
 * constructor stores the four query values, and run checks connectivity, builds the Retrofit
 * client on first use and enqueues the request. The asynchronous callback first advances
 * ActionQueue, then sorts the reply into success or one of the result types. actionDone then turns
 * each result type into a dialog option, an error callback, a queue step or a mix of these.
 */
package com.solvevio.network.action;

import android.content.Context;

import com.solvevio.R;
import com.solvevio.activity.IntroActivity;
import com.solvevio.common.AppGlobals;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.response.ResponseBasePickerIngredientInfoData;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.StringValidator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class BasePickerIngredientInfoAction extends Action {

    /************************************************************************
     * FIELD
     ************************************************************************/
    private String mDsFormStr = "";
    /**
     * Together with mDsFormStr these hold the values sent as i_sDsForm, i_sBright, i_sTone and
     * i_sProductcd; the constructor overwrites the empty defaults.
     */
    private String mBrightStr = "";
    private String mSkinToneStr = "";
    private String mProductCodeStr = "";

    /************************************************************************
     * METHOD
     ************************************************************************/

    public BasePickerIngredientInfoAction(Context context, ResponseCallback resultListener, String dsFormStr, String brightStr, String skinToneStr, String productCodeStr) {

        // Every dialog raised later uses mContextBase, so the activity AppManager reports as
        // current is preferred, and the passed context is only the fallback when none is
        // registered.
        if(AppManager.getInstance().getCurrentActivity() != null) {
            mContextBase = AppManager.getInstance().getCurrentActivity();
        } else {
            mContextBase = context;
        }
        mResultListenerBase = resultListener;

        mDsFormStr = dsFormStr;
        mBrightStr = brightStr;
        mSkinToneStr = skinToneStr;
        mProductCodeStr = productCodeStr;

    }

    @Override
    protected void actionDone(String message, resultType result, String code) {

        // A missing code falls back to result.toString(), so the listener still receives some
        // identifier for the failure.
        if (!StringValidator.getInstance().isValidString(code)) {
            code = result.toString();
        }
        // A missing message is replaced by the two server-error resource strings, each followed by
        // a newline, giving "<server error>\n<request check>\n".
        if (!StringValidator.getInstance().isValidString(message)) {
            StringBuilder msg = new StringBuilder();
            msg.append(mContextBase.getResources().getString(R.string.str_network_server_error));
            msg.append("\n");
            msg.append(mContextBase.getResources().getString(R.string.str_network_server_error_request_check));
            msg.append("\n");
            message = msg.toString();
        }
        switch (result) {
            // Only advances the queue, with no dialog and no callback, so onResponse can send it
            // first without any visible effect.
            case ACTION_RESULT_RUNNEXT:
                ActionQueue.getInstance().runNext();
                break;

            // Shows the dialog with the intro-error option and also reports the code to the
            // listener.
            case ACTION_RESULT_CONGRATULATION:
                AppManager.getInstance().showCommonOneButtonDialog(mContextBase, message,
                        mContextBase.getResources().getString(R.string.str_confirm),
                        CommonPopupDialog.COMMON_DIALOG_OPTION_INTRO_ERROR, null);
                        mResultListenerBase.onResponseError(code);
                break;
            case ACTION_RESULT_ERROR_NOT_RESPONSE:

                // On the intro screen the dialog uses the close-app option and the listener is not
                // told; on any other screen the dialog only closes itself and the listener
                // receives the code.
                if (AppManager.getInstance().getCurrentActivity() instanceof IntroActivity) {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, message,
                            mContextBase.getResources().getString(R.string.str_confirm),
                            CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null);
                } else {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, message,
                            mContextBase.getResources().getString(R.string.str_confirm),
                            CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                    mResultListenerBase.onResponseError(code);
                }
                break;

            // Handled the same way as ACTION_RESULT_ERROR_NOT_RESPONSE, split only by whether
            // IntroActivity is current.
            case ACTION_RESULT_ERROR_RESPONSE:
                if (AppManager.getInstance().getCurrentActivity() instanceof IntroActivity) {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, message,
                            mContextBase.getResources().getString(R.string.str_confirm),
                            CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null);
                } else {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, message,
                            mContextBase.getResources().getString(R.string.str_confirm),
                            CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                    mResultListenerBase.onResponseError(code);
                }
                break;

            // Raised by run when checkNetwork fails; the dialog and the listener are both used
            // whatever screen is showing.
            case ACTION_RESULT_ERROR_DISABLE_NETWORK:
                AppManager.getInstance().showCommonOneButtonDialog(mContextBase, message,
                        mContextBase.getResources().getString(R.string.str_confirm),
                        CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                mResultListenerBase.onResponseError(code);
                break;

            // No dialog here: the queue advances and only the listener hears of the error.
            case ACTION_RESULT_ERROR_INTRO:
                ActionQueue.getInstance().runNext();
                mResultListenerBase.onResponseError(code);
                break;
        }
    }

    /************************************************************************
     * THREAD
     ************************************************************************/

    @Override
    public void run() {

        // Without a network nothing is enqueued, so mCallBack never runs for this attempt.
        if (!checkNetwork()) {

            actionDone(resultType.ACTION_RESULT_ERROR_DISABLE_NETWORK);

        } else {

            // Built once and reused on later runs; it targets SERVER_BASE_URL and parses JSON
            // bodies with Gson.
            if (mRetrofit == null) {

                mRetrofit = new Retrofit.Builder()
                        .baseUrl(AppGlobals.SERVER_BASE_URL)
                        .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                        .client(getDefaultHttpClient())
                        .build();
            }

            InfoDataService service = mRetrofit.create(InfoDataService.class);
            // enqueue returns at once; the reply arrives later in mCallBack, which Retrofit on
            // Android delivers on the main thread.
            service.requestInfoData(mDsFormStr, mBrightStr, mSkinToneStr, mProductCodeStr).enqueue(mCallBack);

        }
    }

    /************************************************************************
     * SERVICE
     ************************************************************************/

    private interface InfoDataService {

        /**
         * Each argument becomes one query parameter, e.g.
         * i_sDsForm=a&i_sBright=b&i_sTone=c&i_sProductcd=d; Retrofit leaves a null argument out of
         * the URL.
         */
        @GET("/api/v2/basepicker/component")

        Call<ResponseBasePickerIngredientInfoData> requestInfoData( @Query("i_sDsForm") String sDsForm,
                                                                   @Query("i_sBright") String sBright,
                                                                   @Query("i_sTone") String sSkinTone,
                                                                   @Query("i_sProductcd") String sProductcd);
    }

    /************************************************************************
     * HTTP CLIENT CALLBACK
     ************************************************************************/

    private final Callback<ResponseBasePickerIngredientInfoData> mCallBack = new Callback<ResponseBasePickerIngredientInfoData>() {

        // Called for any HTTP reply, success or not; Retrofit gives a null body for a non-2xx
        // status.
        @Override
        public void onResponse( Call<ResponseBasePickerIngredientInfoData> call
                , Response<ResponseBasePickerIngredientInfoData> response) {

            // The queue is released before anything else, so the early returns below do not hold
            // up the actions waiting behind this one.
            actionDone(resultType.ACTION_RESULT_RUNNEXT);

            ResponseBasePickerIngredientInfoData result = response.body();
            String contentType = response.headers().get("Content-Type");

            // While the global bad-status flag is set the reply is dropped, and neither a result
            // nor an error reaches the listener.
            if (AppGlobals.gServerBadStatus) {
                return;
            }

            // When checkResponseBody rejects the body, a result type is chosen below and the
            // method returns without calling onResponseResult.
            if (!checkResponseBody(result)) {

                if (result == null) {

                    if (AppManager.getInstance().getCurrentActivity() instanceof IntroActivity) {

                        actionDone(resultType.ACTION_RESULT_ERROR_INTRO);

                    } else {

                        actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);

                    }
                } else {

                    // Only the two internal-error codes are split by screen, going to
                    // ACTION_RESULT_ERROR_INTRO on IntroActivity. Every other code uses
                    // ACTION_RESULT_ERROR_RESPONSE with the server's own message and code.
                    if (result.getResCd().equals(RESPONSE_SERVER_INTERNAL_ERROR1) || result.getResCd().equals(RESPONSE_SERVER_INTERNAL_ERROR2)) {

                        if (AppManager.getInstance().getCurrentActivity() instanceof IntroActivity) {

                            actionDone(result.getResMsg(), resultType.ACTION_RESULT_ERROR_INTRO, result.getResCd());

                        } else {

                            actionDone(result.getResMsg(), resultType.ACTION_RESULT_ERROR_RESPONSE, result.getResCd());
                        }
                    } else {

                        actionDone(result.getResMsg(), resultType.ACTION_RESULT_ERROR_RESPONSE, result.getResCd());

                    }

                }

                return;
            }

            // A usable body is handed over only when the status equals RESPONSE_SUCCESS_CODE. Any
            // other status raises an error only when the reply is declared as JSON, so a non-JSON
            // reply ends here with no callback.
            if (response.code() == RESPONSE_SUCCESS_CODE) {
                if (mResultListenerBase != null) {
                    mResultListenerBase.onResponseResult(result);
                }
            } else {
                if (contentType != null && contentType.contains("application/json")) {
                    actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                }
            }
        }

        @Override
        public void onFailure(Call<ResponseBasePickerIngredientInfoData> call, Throwable t) {

            // Failures are sorted by matching text in the throwable's toString, which holds the
            // class name and message; e.g. "java.net.ConnectException: Failed to connect" takes
            // the second branch.
            if (t.toString().contains("MalformedJsonException")) {

                // A body that could not be parsed ends the queue instead of advancing it, with no
                // dialog and no callback.
                ActionQueue.getInstance().finish();

            } else if (t.toString().contains("ConnectException")) {

                AppManager.getInstance().showServerCheckNoticePopup(mContextBase, mSerVerCheckImageUri);

            } else {
                // Other failures are reported only while the global circuit-breaker flag is set;
                // otherwise the listener is never told.
                if (AppGlobals.circuitBreakerStatus) {

                    actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);

                }
            }


        }
    };
}
