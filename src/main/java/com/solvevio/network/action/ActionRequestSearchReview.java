/*
 * Fetches one page of review search results from the server and reports them to a
 * ResponseCallback, or shows a common dialog on failure. The two constructors fill the query
 * fields. Then run() checks connectivity, lazily builds Retrofit, chooses an overload of
 * requestSearchReviewTotal by RequestType and enqueues it with mCallBack. Every outcome then
 * passes through actionDone, where the result type picks among advancing the ActionQueue, showing
 * a dialog and calling onResponseError.
 */
package com.solvevio.network.action;

import android.content.Context;

import com.solvevio.R;
import com.solvevio.activity.IntroActivity;
import com.solvevio.common.AppGlobals;
import com.solvevio.data.ResponseSearchReviewRootData;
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
 * 클래스명 : ActionRequestSearchReview.java
 * 프로그램 설명 : 검색 리뷰 결과 요청
 **/

public class ActionRequestSearchReview extends Action {
    /**
     * Unlike fields left null, these "" defaults are real values, so a SORT request built with the
     * short constructor still sends empty rating, attribute and board-type parameters.
     */
    private String mKeywordStr = "";
    private String mRatingStr = "";
    private String mAttributeStr = "";
    private String mBoardTypeStr = "";
    private String mSortStr = "";
    /**
     * Paging values go out unchanged, e.g. size 10 and page 1 become i_iSize=10 and i_iPage=1.
     */
    private int mSize, mPage;
    /**
     * Has to be set before run(), because switching on a null enum throws NullPointerException.
     */
    private RequestType mRequestType;
    public enum RequestType {
        TOTAL, SORT
    }

    /**
     * Both methods share a name and an endpoint; Java picks the overload by argument list, and the
     * longer one adds rating, attribute and board type.
     */
    private interface ReviewSearchApi {
        @GET("/api/app/api_app_search_review_json.do")
        Call<ResponseSearchReviewRootData> requestSearchReviewTotal(@Query("i_sKeyword") String sKeyword,
                                                                    @Query("i_iSize")int iSize,
                                                                    @Query("i_iPage")int iPage,
                                                                    @Query("i_sSort")String iSort);

        @GET("/api/app/api_app_search_review_json.do")
        Call<ResponseSearchReviewRootData> requestSearchReviewTotal(@Query("i_sKeyword") String sKeyword,
                                                                    @Query("i_sRating") String sRating,
                                                                    @Query("i_sAttribute") String sAttribute,
                                                                    @Query("i_sBoardType") String sBoardType,
                                                                    @Query("i_iSize")int iSize,
                                                                    @Query("i_iPage")int iPage,
                                                                    @Query("i_sSort")String iSort);
    }

    /**
     * One callback instance handles both query variants.
     */
    private final Callback<ResponseSearchReviewRootData> mCallBack = new Callback<ResponseSearchReviewRootData>() {
        @Override
        public void onResponse(Call<ResponseSearchReviewRootData> call,
                               Response<ResponseSearchReviewRootData> response) {
            // The queue is advanced before the status is examined, so the next queued action
            // starts whatever this response turns out to be.
            actionDone(resultType.ACTION_RESULT_RUNNEXT);

            String headerType = response.headers().get("Content-Type");
            ResponseSearchReviewRootData responseData = response.body();
            // A set bad-server flag makes the response go unreported, though the queue has already
            // moved on.
            if (AppGlobals.gServerBadStatus) {
                return;
            }
            // For a non-success code the error dialog appears only if the Content-Type header
            // mentions JSON; a missing header or other type ends silently.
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
        public void onFailure(Call<ResponseSearchReviewRootData> call, Throwable t) {
            // The kind of failure is matched by substring of the throwable's string form: a JSON
            // parse error ends the whole queue, and a connection error shows the server-check
            // popup.
            if (t.toString().contains("MalformedJsonException")) {
                ActionQueue.getInstance().finish();
            } else if (t.toString().contains("ConnectException")) {
                AppManager.getInstance().showServerCheckNoticePopup(mContextBase, mSerVerCheckImageUri);
            } else {
                // Other failures surface only when the circuit-breaker flag is true; when it is
                // false, neither a dialog appears nor does the queue advance here.
                if (AppGlobals.circuitBreakerStatus) {
                    actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                }
            }
        }
    };

    /**
     * 생성자
     */
    public ActionRequestSearchReview(Context context, ResponseCallback listener, String sKeyword, int iSize, int iPage,
                                     String sSort, RequestType requestType) {
        // The current activity is preferred as the context for later dialogs; the given context is
        // the fallback.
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
     * Full filter form for SORT; rating, attribute and board type are stored for the longer
     * overload.
     */
    public ActionRequestSearchReview(Context context, ResponseCallback listener, String sKeyword, String sRating,
                                     String sAttribute, String sBoardType, int iSize, int iPage,
                                     String sSort, RequestType requestType) {
        if (AppManager.getInstance().getCurrentActivity() != null) {
            mContextBase = AppManager.getInstance().getCurrentActivity();
        } else {
            mContextBase = context;
        }
        mResultListenerBase = listener;
        mKeywordStr = sKeyword;
        mRatingStr = sRating;
        mAttributeStr = sAttribute;
        mBoardTypeStr = sBoardType;
        mSize = iSize;
        mPage = iPage;
        mSortStr = sSort;
        mRequestType = requestType;
    }

    @Override
    protected void actionDone(String message, Action.resultType nResultType, String errorcode) {

        // Missing error codes are replaced by the result type's name before any listener call.
        if (!StringValidator.getInstance().isValidString(errorcode)) {
            errorcode = nResultType.toString();
        }

        // With no message, the text becomes the two server-error string resources separated by a
        // newline.
        if (!StringValidator.getInstance().isValidString(message)) {
            StringBuilder msgBuilder = new StringBuilder();
            UiHelper.appendResString(mContextBase, R.string.str_network_server_error, msgBuilder, "\n");
            message = UiHelper.appendResStringAndGet(mContextBase, R.string.str_network_server_error_request_check, msgBuilder, "\n");
        }

        // 결과 타입의 순서(ordinal)에 따라 처리
        switch(nResultType) {
            case ACTION_RESULT_RUNNEXT: {
                ActionQueue.getInstance().runNext();
            }
            break;

            case ACTION_RESULT_ERROR_DISABLE_NETWORK:
            case ACTION_RESULT_ERROR_NOT_RESPONSE: {
                AppManager nAppManager = AppManager.getInstance();
                // The intro screen gets the close-app option; other screens only close the dialog.
                if(UiHelper.getCurrentActivity() instanceof IntroActivity)
                    nAppManager.showCommonOneButtonDialog(mContextBase, message, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null);
                else
                    nAppManager.showCommonOneButtonDialog(mContextBase, message, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
            }
            break;

            // Here and in SKIP and INTRO the listener is called directly, so it has to be present
            // for these result types.
            case ACTION_RESULT_ERROR_RESPONSE: {
                AppManager nAppManager = UiHelper.getAppManager();

                nAppManager.showCommonOneButtonDialog(mContextBase, message, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                mResultListenerBase.onResponseError(errorcode);
            }
            break;

            // The queue advances first, and then the error goes to the listener with no dialog.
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
        // No connectivity means no request; the disabled-network dialog is shown instead.
        if (!checkNetwork()) {
            actionDone(resultType.ACTION_RESULT_ERROR_DISABLE_NETWORK);
            return;
        }

        // Retrofit is built once per instance, when the field is null, and reused by later runs.
        if (mRetrofit == null) {
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(AppGlobals.SERVER_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(getDefaultHttpClient())
                    .build();
        }
        ReviewSearchApi nReviewSearchApi = mRetrofit.create(ReviewSearchApi.class);

        // With no default branch, a value other than TOTAL or SORT sends no request.
        switch(mRequestType) {
            case TOTAL: {
                Call<ResponseSearchReviewRootData> nCall = nReviewSearchApi.requestSearchReviewTotal(mKeywordStr, mSize, mPage, mSortStr);
                nCall.enqueue(mCallBack);
            }
            break;

            case SORT: {
                // The seven-argument overload carries rating, attribute and board type in addition
                // to keyword, paging and sort.
                Call<ResponseSearchReviewRootData> nCall = nReviewSearchApi.requestSearchReviewTotal(mKeywordStr, mRatingStr, mAttributeStr, mBoardTypeStr, mSize, mPage, mSortStr);
                nCall.enqueue(mCallBack);
            }
        }
    }
}
