/*
 * Posts a nearby-store stock check as a form and routes the outcome through the shared action
 * queue. The constructor stores the request values. run checks the network, builds the Retrofit
 * client held in the inherited mRetrofit field if it is missing, and enqueues the call. mCallBack
 * receives the reply, advances the queue first, and then either hands the parsed body to the
 * listener or turns the failure into a result type. actionDone maps that result type to a dialog
 * and a listener error.
 */
package com.solvevio.network.action;

import android.content.Context;

import com.solvevio.R;
import com.solvevio.activity.IntroActivity;
import com.solvevio.common.AppGlobals;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.response.ResponseNearbyStockCheck;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.StringValidator;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class NearbyStockCheckAction extends Action {
    private ArrayList<String> mArrayStoreCd;
    private String mStoreCd;
    private ArrayList<String> mArrayOptionCd;
    private ArrayList<String> mArrayProductCnt;
    private String mCartType;

    public NearbyStockCheckAction(Context context, ResponseCallback listener,
                                  ArrayList<String> arrayStoreCd, String storeCd,
                                  ArrayList<String> arrayOptionCd, ArrayList<String> arrayProductCnt,
                                  String cartType) {

        // When an activity is current it takes the place of the passed context, so later dialogs
        // and resource lookups use it; the given context is used only when no activity is current.
        if (AppManager.getInstance().getCurrentActivity() != null) {
            mContextBase = AppManager.getInstance().getCurrentActivity();
        } else {
            mContextBase = context;
        }
        mResultListenerBase = listener;
        mArrayStoreCd = arrayStoreCd;
        mStoreCd = storeCd;
        mArrayOptionCd = arrayOptionCd;
        mArrayProductCnt = arrayProductCnt;
        mCartType = cartType;

    }

    /**
     * Failures are told apart by searching the throwable's string form for an exception name, not
     * by checking its type.
     */
    private final Callback<ResponseNearbyStockCheck> mCallBack = new Callback<ResponseNearbyStockCheck>() {
        @Override
        public void onFailure(Call<ResponseNearbyStockCheck> call, Throwable t) {
            // A malformed JSON body ends the queue through ActionQueue.finish, with no dialog and
            // no listener call.
            if (t.toString().contains("MalformedJsonException")) {
                ActionQueue.getInstance().finish();
            } else if (t.toString().contains("ConnectException")) {
                AppManager.getInstance().showServerCheckNoticePopup(mContextBase, mSerVerCheckImageUri);
            } else {
                // Other failures are reported only while the global circuit-breaker flag is set;
                // when it is clear, neither the queue nor the listener is called.
                if (AppGlobals.circuitBreakerStatus == true) {
                    actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                }
            }
        }

        @Override
        public void onResponse(Call<ResponseNearbyStockCheck> call, Response<ResponseNearbyStockCheck> response) {
            // The queue moves on before the reply is examined, so the next action starts whatever
            // this result turns out to be.
            actionDone(resultType.ACTION_RESULT_RUNNEXT);

            String strContentType = response.headers().get("Content-Type");
            ResponseNearbyStockCheck res = response.body();
            // While the global bad-status flag is set, the reply is dropped after the queue step
            // and the listener hears nothing.
            if(AppGlobals.gServerBadStatus)
                return;

            // An HTTP 200 hands the body to the listener as it is, even if null; no body check is
            // made in this class.
            if (response.code() == HttpURLConnection.HTTP_OK) {
                if (mResultListenerBase != null) {
                    mResultListenerBase.onResponseResult(res);
                }
                return;
            }

            // A non-200 JSON reply gives ACTION_RESULT_ERROR_RESPONSE, which shows a dialog in
            // actionDone below and passes the code to the listener. A non-JSON error sends the literal
            // "Error".
            if (strContentType != null && strContentType.contains("application/json")) {
                actionDone(resultType.ACTION_RESULT_ERROR_RESPONSE);
            } else {
                if (mResultListenerBase != null) {
                    mResultListenerBase.onResponseError("Error");
                }
            }

        }
    };

    @Override
    protected void actionDone(String errMsg, resultType ret, String errCd) {
        // A missing or invalid code is replaced by the result type's string form, so the listener
        // always receives some code.
        if (!StringValidator.getInstance().isValidString(errCd)) {
            errCd = ret.toString();
        }

        // With no usable message, the dialog text is built from two resource strings, each
        // followed by a newline.
        if (!StringValidator.getInstance().isValidString(errMsg)) {
            StringBuilder msg = new StringBuilder();
            msg.append(mContextBase.getResources().getString(R.string.str_network_server_error)).append('\n');
            msg.append(mContextBase.getResources().getString(R.string.str_network_server_error_request_check)).append('\n');
            errMsg = msg.toString();
        }

        switch (ret) {
            // RUNNEXT only advances the queue; onResponse reaches this at its start for every
            // reply.
            case ACTION_RESULT_RUNNEXT:
                ActionQueue.getInstance().runNext();
                break;
            // Server, response and no-response errors show a dialog, with mode 1 on IntroActivity
            // and 2 elsewhere, then pass the code to the listener. No other result type gets a dialog.
            case ACTION_RESULT_ERROR_SERVER:
            case ACTION_RESULT_ERROR_RESPONSE:
            case ACTION_RESULT_ERROR_NOT_RESPONSE:
                if (AppManager.getInstance().getCurrentActivity() instanceof IntroActivity) {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, errMsg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null);
                } else {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, errMsg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                }
                mResultListenerBase.onResponseError(errCd);
                break;
            // Other results, including a disabled network reported from run, get no dialog and no
            // listener call here.
            default:
                break;
        }

    }

    @Override
    public void run() {
        // Without a network the request is never sent, and this class does not advance the queue.
        if (!checkNetwork()) {
            actionDone(resultType.ACTION_RESULT_ERROR_DISABLE_NETWORK);
            return;
        }

        // The client is built once per action instance and reused if run is called again.
        if (mRetrofit == null) {
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(AppGlobals.SERVER_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(getDefaultHttpClient())
                    .build();
        }

        StockCheckService service = mRetrofit.create(StockCheckService.class);

        service.requestMarketSearch(mArrayStoreCd,
                mStoreCd,
                mArrayOptionCd,
                mArrayProductCnt,
                mCartType).enqueue(mCallBack);
    }

    /**
     * Form-encoded POST in which Retrofit repeats a list field once per element, so a store list
     * of S1 and S2 is sent as i_arrStorecd=S1&i_arrStorecd=S2. Retrofit leaves out any field whose
     * value is null.
     */
    private interface StockCheckService {
        @FormUrlEncoded
        @POST("/mweb/cart/beauty/stockCheck.do")
        Call<ResponseNearbyStockCheck> requestMarketSearch(@Field("i_arrStorecd") ArrayList<String> arrStorecd,
                                                           @Field("i_sStorecd") String sStorecd,
                                                           @Field("i_arrOptioncd") ArrayList<String> arrOptioncd,
                                                           @Field("i_arrProductCnt") ArrayList<String> arrProductCnt,
                                                           @Field("i_sCartType") String sCartType);
    }
}
