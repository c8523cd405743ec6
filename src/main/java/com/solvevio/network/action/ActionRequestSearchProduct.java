/*
 * Fetches one page of product search results and routes the outcome either to the caller's
 * ResponseCallback or to a common one-button dialog. A caller builds the action with one of two
 * constructors. Then run() checks the network, builds Retrofit once, picks the query variant by
 * RequestType and enqueues it with the shared mCallBack. The callback returns control through
 * actionDone, whose result type decides whether the ActionQueue advances, a dialog appears or the
 * listener's onResponseError fires.
 */
package com.solvevio.network.action;

import android.content.Context;

import com.solvevio.R;
import com.solvevio.activity.IntroActivity;
import com.solvevio.common.AppGlobals;
import com.solvevio.data.ResponseSearchProductRootData;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.StringValidator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

import app.helpers.UiHelper;
/**
 * 클래스명 : ActionRequestSearchProduct.java
 * 프로그램 설명 : 제품 검색 결과 요청
 **/

public class ActionRequestSearchProduct extends Action {
    /**
     * Keyword and sort are sent with every request; the constructor overwrites these "" defaults
     * with whatever the caller passes, null included.
     */
    private String mKeywordStr = "";
    private String mCategoryMainStr;
    private String mBrandNameStr;
    private String mBenefitStr;
    private String mSortStr = "";
    /**
     * Sent as i_iSize and i_iPage, so size 20 and page 2 ask for items of the second page of
     * twenty.
     */
    private int mSize, mPage;
    /**
     * Must be non-null before run(), because switching on a null enum throws NullPointerException.
     */
    private RequestType mRequestType;
    public enum RequestType {
        TOTAL, SORT
    }

    /**
     * Both methods call the same endpoint and differ only in the query parameters attached, so one
     * response type serves both.
     */
    private interface ProductSearchApi {
        @GET("/api/app/api_app_search_product_json.do")
        Call<ResponseSearchProductRootData> requestSearchProductTotal(@Query("i_sKeyword") String sKeyword,
                                                                      @Query("i_iSize")int iSize,
                                                                      @Query("i_iPage")int iPage,
                                                                      @Query("i_sSort")String iSort);

        @GET("/api/app/api_app_search_product_json.do")
        Call<ResponseSearchProductRootData> requestSearchProduct(@Query("i_sKeyword") String sKeyword,
                                                                 @Query("i_sCate")String iCate,
                                                                 @Query("i_sBrand")String iBrand,
                                                                 @Query("i_sBenefit")String iBenefit,
                                                                 @Query("i_iSize")int iSize,
                                                                 @Query("i_iPage")int iPage,
                                                                 @Query("i_sSort")String iSort);
    }

    /**
     * Shared by both request variants, so results and errors are handled the same way whichever
     * query was sent.
     */
    private final Callback<ResponseSearchProductRootData> mCallBack = new Callback<ResponseSearchProductRootData>() {
        @Override
        public void onResponse(Call<ResponseSearchProductRootData> call,
                               Response<ResponseSearchProductRootData> response) {
            // Runs first, before any status check, so the ActionQueue moves on for every HTTP
            // response, including error codes and the bad-server case below.
            actionDone(resultType.ACTION_RESULT_RUNNEXT);

            String headerType = response.headers().get("Content-Type");
            ResponseSearchProductRootData responseData = response.body();
            // While the global bad-server flag is set, the response is dropped silently after the
            // queue has already advanced.
            if (AppGlobals.gServerBadStatus) {
                return;
            }
            // A non-success code only raises the error dialog when the body is declared as JSON;
            // any other content type ends here with no further handling.
            if (response.code() != RESPONSE_SUCCESS_CODE) {
                if (headerType != null && headerType.contains("application/json")) {
                    actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                }
            } else {
                if (mResultListenerBase != null) {
                    mResultListenerBase.onResponseResult(responseData);
                }
            }
        }

        @Override
        public void onFailure(Call<ResponseSearchProductRootData> call, Throwable t) {
            // Failures are told apart by text in the throwable's string form: a JSON parse error
            // finishes the whole queue, and a connection error shows the server-check notice.
            if (t.toString().contains("MalformedJsonException")) {
                ActionQueue.getInstance().finish();
            } else if (t.toString().contains("ConnectException")) {
                AppManager.getInstance().showServerCheckNoticePopup(mContextBase, mSerVerCheckImageUri);
            } else {
                // Any other failure shows the error dialog only while the circuit-breaker flag is
                // on; otherwise nothing happens and the queue is not advanced in this branch.
                if (AppGlobals.circuitBreakerStatus) {
                    actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                }
            }
        }
    };

    /**
     * 생성자
     */
    public ActionRequestSearchProduct(Context context, ResponseCallback listener, String sKeyword, int iSize,
                                      int iPage, String sSort, RequestType requestType) {
        // Dialogs shown later need a context; the foreground activity is preferred, and the passed
        // context is used only when none is current.
        if (AppManager.getInstance().getCurrentActivity() != null) {
            mContextBase = AppManager.getInstance().getCurrentActivity();
        } else {
            mContextBase = context;
        }
        mResultListenerBase = listener;
        mKeywordStr = sKeyword;
        mSize = iSize;
        mPage = iPage;
        mSortStr = sSort;
        mRequestType = requestType;
    }

    /**
     * Filtered form used with SORT; the category, brand and benefit values become extra query
     * parameters.
     */
    public ActionRequestSearchProduct(Context context, ResponseCallback listener, String sKeyword, String sCategoryMain,
                                      String sBrandName, String sBenefit, int iSize, int iPage,
                                      String sSort, RequestType requestType) {
        if (AppManager.getInstance().getCurrentActivity() != null) {
            mContextBase = AppManager.getInstance().getCurrentActivity();
        } else {
            mContextBase = context;
        }
        mResultListenerBase = listener;
        mKeywordStr = sKeyword;
        mCategoryMainStr = sCategoryMain;
        mBrandNameStr = sBrandName;
        mBenefitStr = sBenefit;
        mSize = iSize;
        mPage = iPage;
        mSortStr = sSort;
        mRequestType = requestType;
    }

    @Override
    protected void actionDone(String message, resultType nResultType, String errorcode) {

        // An empty or invalid error code falls back to the enum name, e.g.
        // ACTION_RESULT_ERROR_SKIP with null gives "ACTION_RESULT_ERROR_SKIP" to onResponseError.
        if (!StringValidator.getInstance().isValidString(errorcode)) {
            errorcode = nResultType.toString();
        }

        // The default message joins two string resources with a newline through the shared
        // builder.
        if (!StringValidator.getInstance().isValidString(message)) {
            StringBuilder msgBuilder = new StringBuilder();
            UiHelper.appendResString(mContextBase, R.string.str_network_server_error, msgBuilder, "\n");
            message = UiHelper.appendResStringAndGet(mContextBase, R.string.str_network_server_error_request_check, msgBuilder, "\n");
        }

        // 결과 타입의 순서(ordinal)에 따라 처리
        switch (nResultType) {
            // A plain success only advances the queue; the listener has already been, or will be,
            // called from onResponse.
            case ACTION_RESULT_RUNNEXT: {
                ActionQueue.getInstance().runNext();
            }
            break;

            case ACTION_RESULT_ERROR_DISABLE_NETWORK:
            case ACTION_RESULT_ERROR_NOT_RESPONSE: {
                AppManager nAppManager = AppManager.getInstance();
                // On the intro screen the dialog option closes the app, since no usable screen is
                // behind it; elsewhere it closes just the dialog.
                if (UiHelper.getCurrentActivity() instanceof IntroActivity)
                    nAppManager.showCommonOneButtonDialog(mContextBase, message, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null);
                else
                    nAppManager.showCommonOneButtonDialog(mContextBase, message, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
            }
            break;

            // This branch, like SKIP and INTRO, calls the listener without a null check, so the
            // listener has to be non-null for these result types.
            case ACTION_RESULT_ERROR_RESPONSE: {
                AppManager nAppManager = UiHelper.getAppManager();

                nAppManager.showCommonOneButtonDialog(mContextBase, message, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                mResultListenerBase.onResponseError(errorcode);
            }
            break;

            // Advances the queue before reporting the error, and shows no dialog.
            case ACTION_RESULT_ERROR_SKIP: {
                ActionQueue.getInstance().runNext();
                mResultListenerBase.onResponseError(errorcode);
            }
            break;

            case ACTION_RESULT_ERROR_INTRO: {
                AppManager nAppManager = UiHelper.getAppManager();

                nAppManager.showCommonOneButtonDialog(mContextBase, message, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_INTRO_ERROR, null);
                mResultListenerBase.onResponseError(errorcode);
            }
            break;
        }
    }

    /**
     * Run Action
     * @return void
     */
    @Override
    public void run() {
        // Without a network the request is never built; the disabled-network dialog is shown
        // instead.
        if (!checkNetwork()) {
            actionDone(resultType.ACTION_RESULT_ERROR_DISABLE_NETWORK);
            return;
        }

        // Retrofit is built only while mRetrofit is still null, so later runs of this instance
        // reuse it with the same base URL and HTTP client.
        if (mRetrofit == null) {
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(AppGlobals.SERVER_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(getDefaultHttpClient())
                    .build();
        }
        ProductSearchApi nProductSearchApi = mRetrofit.create(ProductSearchApi.class);

        // The switch has no default, so only TOTAL and SORT send anything.
        switch(mRequestType) {
            case TOTAL: {
                Call<ResponseSearchProductRootData> nCall = nProductSearchApi.requestSearchProductTotal(mKeywordStr, mSize, mPage, mSortStr);
                nCall.enqueue(mCallBack);
            }
            break;

            case SORT: {
                // Sends keyword, category, brand, benefit, size, page and sort to the same
                // endpoint as TOTAL.
                Call<ResponseSearchProductRootData> nCall = nProductSearchApi.requestSearchProduct(mKeywordStr, mCategoryMainStr, mBrandNameStr, mBenefitStr, mSize, mPage, mSortStr);
                nCall.enqueue(mCallBack);
            }
        }
    }
}
