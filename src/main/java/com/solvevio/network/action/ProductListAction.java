/*
 * Loads one page of products for a three-level category path and delivers the parsed list to a
 * ResponseCallback. The constructor keeps a PagedCategoryRequest, and run() turns it into path and
 * query values for a GET through the lazily built mRetrofit. mCallBack handles the reply by
 * advancing the action queue first. It then either stamps the category codes onto the result for
 * the listener or sends an error result through actionDone, which chooses the dialog and notifies
 * the listener.
 */
package com.solvevio.network.action;

import android.content.Context;

import app.helpers.UiHelper;
import com.solvevio.R;
import com.solvevio.activity.IntroActivity;
import com.solvevio.common.AppGlobals;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.request.PagedCategoryRequest;
import com.solvevio.network.response.ResponseProductList;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.StringValidator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public class ProductListAction extends Action {

    /**
     * Must be non-null before run(), which reads all six request values from it; onResponse reads
     * it again to copy the category codes.
     */
    PagedCategoryRequest mParam = null;

    public ProductListAction(Context context, ResponseCallback resultListener, PagedCategoryRequest param) {
        // Prefers AppManager's current activity over the passed context, so dialogs attach to the
        // screen in front.
        if (null != AppManager.getInstance().getCurrentActivity()) {
            this.mContextBase = AppManager.getInstance().getCurrentActivity();
        } else {
            this.mContextBase = context;
        }

        this.mResultListenerBase = resultListener;
        this.mParam = param;
    }

    /**
     * Every error case except ACTION_RESULT_ERROR_RESPONSE notifies the listener. The listener is assumed
     * to be non-null in these branches.
     */
    @Override
    protected void actionDone(String message, Action.resultType result, String errorCode) {
        // The code sent to the listener is the server code when one is given, else the enum name;
        // for example, "ACTION_RESULT_ERROR_INTRO" for a reply with no body on the intro screen.
        String codeName = "";
        if (StringValidator.getInstance().isValidString(errorCode)) {
            codeName = errorCode;
        } else {
            codeName = result.toString();
        }
        if (!StringValidator.getInstance().isValidString(message)) {
            StringBuilder resMsg = new StringBuilder();
            UiHelper.appendResString(this.mContextBase, R.string.str_network_server_error, resMsg, "\n");
            message = UiHelper.appendResStringAndGet(this.mContextBase, R.string.str_network_server_error_request_check, resMsg, "\n");
        }
        switch (result) {
            case ACTION_RESULT_ERROR_DISABLE_NETWORK:
            case ACTION_RESULT_ERROR_NOT_RESPONSE:
                // On the intro screen the dialog option closes the app, elsewhere it only closes
                // the dialog.
                if (UiHelper.getCurrentActivity() instanceof IntroActivity) {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, message, this.mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null);
                } else {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, message, this.mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                }
                this.mResultListenerBase.onResponseError(codeName);
                break;
            case ACTION_RESULT_ERROR_INTRO:
                UiHelper.getAppManager().showCommonOneButtonDialog(mContextBase, message, this.mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_INTRO_ERROR, null);
                this.mResultListenerBase.onResponseError(codeName);
                break;
            // A server error response only shows a closable dialog; unlike the other error cases
            // it neither notifies the listener nor touches the queue, which onResponse has already
            // advanced.
            case ACTION_RESULT_ERROR_RESPONSE:
                UiHelper.getAppManager().showCommonOneButtonDialog(mContextBase, message, this.mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                break;
            case ACTION_RESULT_ERROR_SKIP:
                ActionQueue.getInstance().runNext();
                this.mResultListenerBase.onResponseError(codeName);
                break;
            case ACTION_RESULT_RUNNEXT:
                ActionQueue.getInstance().runNext();
                break;
        }
    }

    @Override
    public void run() {
        if (!checkNetwork()) {
            actionDone(resultType.ACTION_RESULT_ERROR_DISABLE_NETWORK);
            return;
        }

        // mRetrofit is created on the first run and reused afterwards.
        if (null == mRetrofit) {
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(AppGlobals.SERVER_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(getDefaultHttpClient())
                    .build();
        }

        ProductListService service = mRetrofit.create(ProductListService.class);

        // Retrofit requires each path value to be non-null and URL-encodes it, while a null sort
        // value is simply left out of the query string.
        Call<ResponseProductList> call = service.requestItemList(
                mParam.getPathCategory1(),
                mParam.getPathCategory2(),
                mParam.getPathCategory3(),
                mParam.getParamFlagSort(),
                mParam.getParamNowPage(),
                mParam.getParamPagSize());
        call.enqueue(mCallBack);
    }

    private final Callback<ResponseProductList> mCallBack = new Callback<ResponseProductList>() {
        @Override
        public void onFailure(Call<ResponseProductList> call, Throwable t) {
            // Failures are classified by the throwable's text: malformed JSON ends the queue with
            // no message, a connect failure shows the server-check popup, and other failures
            // report NOT_RESPONSE only while the circuit breaker flag is true.
            if (t.toString().contains("MalformedJsonException")) {
                ActionQueue.getInstance().finish();
                return;
            }

            if (t.toString().contains("ConnectException")) {
                AppManager.getInstance().showServerCheckNoticePopup(mContextBase, mSerVerCheckImageUri);
            } else {
                if (AppGlobals.circuitBreakerStatus)
                    actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
            }
        }

        @Override
        public void onResponse(Call<ResponseProductList> call, Response<ResponseProductList> response) {

            // The queue is advanced before anything else, so later actions run whatever this reply
            // holds; with gServerBadStatus set, nothing more happens.
            actionDone(resultType.ACTION_RESULT_RUNNEXT);

            String contentType = response.headers().get("Content-Type");
            ResponseProductList result = response.body();

            if (AppGlobals.gServerBadStatus) return;

            // No body gives INTRO on the intro screen and NOT_RESPONSE elsewhere; an
            // internal-error code makes the same screen-based choice with the server's message and
            // code; any other error code gives ERROR_RESPONSE.
            if (!checkResponseBody(result)) {
                if (null == result) {
                    if (AppManager.getInstance().getCurrentActivity() instanceof IntroActivity) {
                        actionDone(resultType.ACTION_RESULT_ERROR_INTRO);
                    } else {
                        actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                    }
                } else {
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
            // The request's three category codes are copied onto any body that passed the check,
            // before the status code is examined, so a delivered result carries the path it was
            // loaded for.
            result.setCategoryDepth1Cd(mParam.getPathCategory1());
            result.setCategoryDepth2Cd(mParam.getPathCategory2());
            result.setCategoryDepth3Cd(mParam.getPathCategory3());
            if (response.code() == RESPONSE_SUCCESS_CODE) {
                if (null != mResultListenerBase) {
                    mResultListenerBase.onResponseResult(result);
                }
            } else {
                // A non-success status with a JSON content type is reported as no response; with
                // any other or missing type the reply is dropped without a message.
                if ((contentType != null && contentType.contains("application/json"))) {
                    actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                }
            }
        }
    };

    private interface ProductListService {
        /**
         * The three category codes form the URL path, while sort, page number and page size go in
         * the query string.
         */
        @GET("/api/v2/shop/categorys/{i_sCategoryCd1}/{i_sCategoryCd2}/{i_sCategoryCd3}")
        Call<ResponseProductList> requestItemList(@Path("i_sCategoryCd1") String i_sCategoryCd1,
                                                           @Path("i_sCategoryCd2") String i_sCategoryCd2,
                                                           @Path("i_sCategoryCd3") String i_sCategoryCd3,
                                                           @Query("i_sFlagSort") String i_sFlagSort,
                                                           @Query("i_iNowPageNo") int i_iNowPageNo,
                                                           @Query(value = "i_iPageSize") int i_iPageSize);
    }
}
