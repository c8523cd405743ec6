/*
 * Adds products to the cart with a form-encoded POST, in either a plain form or a same-day form
 * that also carries an address code and a delivery-type code. The constructor used decides which
 * form run() sends. run() builds the Retrofit client lazily, enqueues the call, and leaves the
 * outcome to mCallBack. onResponse first moves ActionQueue on through actionDone, then either
 * hands the body to the listener or sends the failure back into actionDone. actionDone fills in a
 * default code and message, shows a one-button dialog chosen by the result type, and reports every
 * result except RUNNEXT to the listener's onResponseError.
 */
package com.solvevio.network.action;

import android.content.Context;

import com.solvevio.R;
import com.solvevio.activity.IntroActivity;
import com.solvevio.common.AppGlobals;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.request.CartRequestParams;
import com.solvevio.network.response.ResponseCartAddData;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.StringValidator;

import java.util.ArrayList;

import app.helpers.UiHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class CartAddAction extends Action {

    /**
     * Request params whose list getters fill the form fields and whose afterDoType is copied onto
     * the response.
     */
    CartRequestParams mParam;
    /**
     * Set only by the five-argument constructor; it makes run() call requestCartAddSameDay, which
     * also sends mAddressCd and mStoreCd.
     */
    boolean mIsSameDayRequest = false;
    String mAddressCd;
    /**
     * mStoreCd goes out as the i_sDeliveryTypecd field, not as a store field.
     */
    String mStoreCd;

    /**
     * Prefers AppManager's current activity over the passed context, so dialogs raised later in
     * actionDone attach to the screen that was in front when the action was built; the passed
     * context is used only when no current activity is known.
     */
    public CartAddAction(Context context, ResponseCallback listener, CartRequestParams params) {
        if (AppManager.getInstance().getCurrentActivity() != null) {
            mContextBase = AppManager.getInstance().getCurrentActivity();
        } else {
            mContextBase = context;
        }

        mResultListenerBase = listener;
        mParam = params;
    }

    /**
     * Same-day form: it picks the context the same way as the plain constructor and also stores
     * the two codes sent as i_sAddresscd and i_sDeliveryTypecd.
     */
    public CartAddAction(Context context, ResponseCallback listener, CartRequestParams params,String addressCd,String storeCd) {
        mIsSameDayRequest = true;
        if (AppManager.getInstance().getCurrentActivity() != null) {
            mContextBase = AppManager.getInstance().getCurrentActivity();
        } else {
            mContextBase = context;
        }

        mResultListenerBase = listener;
        mParam = params;
        mAddressCd = addressCd;
        mStoreCd = storeCd;
    }

    /**
     * Maps a result type to a dialog and to queue movement. The listener must be non-null for any
     * result other than RUNNEXT, because onResponseError is called on it without a check.
     */
    @Override
    protected void actionDone(String errorMessage, resultType result, String errorCode) {
        // When no usable error code is given, the result's own toString text is used instead, so
        // ERROR_SKIP with an empty code reaches the listener as that result type's text.
        if (!StringValidator.getInstance().isValidString(errorCode))
            errorCode = result.toString();

        // Without a usable message, a default is built by appending two server-error string
        // resources with a newline separator through UiHelper; a message that is supplied always
        // takes precedence.
        if (!StringValidator.getInstance().isValidString(errorMessage)) {
            StringBuilder messageBuilder = new StringBuilder();
            UiHelper.appendResString(mContextBase, R.string.str_network_server_error, messageBuilder, "\n");
            errorMessage = UiHelper.appendResStringAndGet(mContextBase, R.string.str_network_server_error_request_check, messageBuilder, "\n");
        }

        final String message = errorMessage;
        switch (result) {
            case ACTION_RESULT_ERROR_NOT_RESPONSE:
            case ACTION_RESULT_ERROR_DISABLE_NETWORK:
                // On the intro screen the dialog option closes the app; elsewhere it only closes
                // the dialog. The current activity is read from UiHelper when the result arrives,
                // not when the action was built.
                if (UiHelper.getCurrentActivity() instanceof IntroActivity) {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase
                            , message
                            , mContextBase.getResources().getString(R.string.str_confirm)
                            , CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP
                            , null);
                } else {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase
                            , message
                            , mContextBase.getResources().getString(R.string.str_confirm)
                            , CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG
                            , null);
                }

                break;
            case ACTION_RESULT_ERROR_RESPONSE:
                UiHelper.getAppManager().showCommonOneButtonDialog(mContextBase
                        , message
                        , mContextBase.getResources().getString(R.string.str_confirm)
                        , CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG
                        , null);
                break;
            // RUNNEXT and ERROR_INTRO only move the queue on and show nothing; ERROR_INTRO still
            // reaches onResponseError below.
            case ACTION_RESULT_RUNNEXT:
            case ACTION_RESULT_ERROR_INTRO:
                ActionQueue.getInstance().runNext();
                break;
            // The queue is advanced before the dialog is shown, so the next action starts without
            // waiting for the user to dismiss it.
            case ACTION_RESULT_ERROR_SKIP:
                ActionQueue.getInstance().runNext();
                UiHelper.getAppManager().showCommonOneButtonDialog(mContextBase
                        , message
                        , mContextBase.getResources().getString(R.string.str_confirm)
                        , CommonPopupDialog.COMMON_DIALOG_OPTION_INTRO_ERROR
                        , null);
                break;
        }

        // Every other result, including network and intro errors, is reported with the resolved
        // errorCode.
        if (resultType.ACTION_RESULT_RUNNEXT != result) {
            mResultListenerBase.onResponseError(errorCode);
        }
    }

    @Override
    public void run() {
        // Built once per instance and reused if run() is called again on the same action.
        if (mRetrofit == null) {
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(AppGlobals.SERVER_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(getDefaultHttpClient())
                    .build();
        }

        CartAddApi api = mRetrofit.create(CartAddApi.class);
        if (!mIsSameDayRequest) {
            // Retrofit sends each ArrayList as one repeated form field per element, keeping each
            // list's element order in the request body.
            Call<ResponseCartAddData> call = api.requestCartAdd(mParam.getArrCnt(),
                                                                mParam.getArrCartType(),
                                                                mParam.getArrOptionCd(),
                                                                mParam.getArrProductCd(),
                                                                mParam.getArrFlagUseSolo(),
                                                                mParam.getArrFlagUseBmile(),
                                                                mParam.getArrGripStoreCd());
            // enqueue returns at once; the outcome arrives through mCallBack.
            call.enqueue(mCallBack);
        } else {
            Call<ResponseCartAddData> call = api.requestCartAddSameDay(mParam.getArrCnt(),
                                                                mParam.getArrCartType(),
                                                                mParam.getArrOptionCd(),
                                                                mParam.getArrProductCd(),
                                                                mParam.getArrFlagUseSolo(),
                                                                mParam.getArrFlagUseBmile(),
                                                                mParam.getArrGripStoreCd(),
                                                                mAddressCd,
                                                                mStoreCd);
            call.enqueue(mCallBack);
        }
    }

    private final Callback<ResponseCartAddData> mCallBack = new Callback<ResponseCartAddData>() {
        @Override
        public void onFailure(Call<ResponseCartAddData> call, Throwable t) {
            // Malformed JSON and unclassified failures both end as the skip dialog plus
            // onResponseError, and the queue goes on. The unclassified case applies only while
            // circuitBreakerStatus is set.
            if (t.toString().contains("MalformedJsonException")) {
                actionDone(resultType.ACTION_RESULT_ERROR_SKIP);
            } else if (t.toString().contains("ConnectException")) {
                // A refused connection only shows the server-check notice. actionDone is not
                // called, so this path neither moves the queue nor tells the listener.
                AppManager.getInstance().showServerCheckNoticePopup(mContextBase,mSerVerCheckImageUri);
            } else {
                if (AppGlobals.circuitBreakerStatus) {
                    actionDone(resultType.ACTION_RESULT_ERROR_SKIP);
                }
            }
        }

        @Override
        public void onResponse(Call<ResponseCartAddData> call, Response<ResponseCartAddData> response) {
            // The queue is advanced before the body is examined, so the next queued action starts
            // whatever this response turns out to be.
            actionDone(resultType.ACTION_RESULT_RUNNEXT);

            String contentType = response.headers().get("Content-Type");
            ResponseCartAddData result = response.body();

            // While the global bad-server flag is set, the response is dropped after the queue has
            // moved on, and the listener gets nothing.
            if (AppGlobals.gServerBadStatus) {
                return;
            }

            // A body that fails the base check takes the skip path: the intro-error dialog plus
            // onResponseError.
            if (!checkResponseBody(result)) {
                actionDone(resultType.ACTION_RESULT_ERROR_SKIP);
                return;
            }

            // Copies the request's afterDoType onto the response so the listener receives it
            // together with the result.
            result.setAfterDoType(mParam.getAfterDoType());

            // Only the success status delivers a result. Any other status with a JSON content type
            // takes the skip path; any other content type ends silently, with no listener call.
            if (response.code() == RESPONSE_SUCCESS_CODE) {
                if (mResultListenerBase != null) {
                    mResultListenerBase.onResponseResult(result);
                }

            } else {
                if (contentType != null && contentType.contains("application/json")) {
                    actionDone(resultType.ACTION_RESULT_ERROR_SKIP);
                } else {
                    return;
                }
            }
        }
    };

    /**
     * Both methods post to the same path; the same-day method adds only the two extra fields.
     */
    private interface CartAddApi {
        @FormUrlEncoded
        @POST("/api/v2/carts/addCart")
        Call<ResponseCartAddData> requestCartAdd(@Field("i_arrCnt") ArrayList<String> pCntArr,
                                                 @Field("i_arrCartType") ArrayList<String> pTypeArr,
                                                 @Field("i_arrOptionCd") ArrayList<String> pOptionArr,
                                                 @Field("i_arrProductCd") ArrayList<String> pCodeArr,
                                                 @Field("i_arrFlagUseSolo") ArrayList<String> pFlagUseSoloArr,
                                                 @Field("i_arrFlagUseBmile") ArrayList<String> pFlagUseBmileArr,
                                                 @Field("i_arrGripStoreCd") ArrayList<String> pStoreCdArr);

        @FormUrlEncoded
        @POST("/api/v2/carts/addCart")
        Call<ResponseCartAddData> requestCartAddSameDay(@Field("i_arrCnt") ArrayList<String> pCntArr,
                                                        @Field("i_arrCartType") ArrayList<String> pTypeArr,
                                                        @Field("i_arrOptionCd") ArrayList<String> pOptionArr,
                                                        @Field("i_arrProductCd") ArrayList<String> pCodeArr,
                                                        @Field("i_arrFlagUseSolo") ArrayList<String> pFlagUseSoloArr,
                                                        @Field("i_arrFlagUseBmile") ArrayList<String> pFlagUseBmileArr,
                                                        @Field("i_arrGripStoreCd") ArrayList<String> pStoreCdArr,
                                                        @Field("i_sAddresscd") String pLocCd,
                                                        @Field("i_sDeliveryTypecd") String pDeliveryCd);
    }

}
