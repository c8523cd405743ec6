/*
 * Builds and sends one search request for a single collection (PRODUCT, CONTENTS, REVIEW, EVENTS
 * or ALL) as a queued action, and passes the outcome to a ResponseCallback. A constructor stores
 * the query, the collection and whatever paging, sort, type or filter values that collection's
 * branch of run reads. run checks the network, builds the Retrofit client once, picks the matching
 * SearchService method and enqueues it with the shared mCallBack. The callback advances
 * ActionQueue through actionDone, then delivers the body or reports an error, and actionDone maps
 * each result type to queue moves, dialogs and onResponseError calls.
 */
package com.solvevio.network.action;

import android.content.Context;
import android.text.TextUtils;

import com.solvevio.R;
import com.solvevio.activity.IntroActivity;
import com.solvevio.common.AppGlobals;
import com.solvevio.data.SearchObjectResponse;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.StringValidator;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import app.helpers.UiHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class SearchAction extends Action {

    private int mStartCount;
    private int mListCount;
    private String mLastSelected;
    private String mFilterCategory1;
    private String mFilterCategory2;
    private String mFilterBrand;
    private String mSort;
    /**
     * Set only in run's PRODUCT branch from mLastSelected and sent as brand_flag and cate_flag, so
     * they hold no value until run has executed.
     */
    private String mBrandFlag;
    private String mCateFlag;

    private String mQuery;
    private String mCollection;
    private String mType;

    /**
     * Sent as openFlag only by the EVENTS request.
     */
    private final String OPEN_FLAG = "APP";

    /**
     * Sets only the query, collection and listener, which is enough for the ALL branch of run,
     * since that request adds nothing else except the global grade code.
     */
    public SearchAction(Context context, String query, String collection, ResponseCallback resultListener){

        // Prefers the activity AppManager reports as current, falling back to the given context;
        // actionDone later shows its dialogs with this context. Every constructor repeats the same
        // choice.
        if(AppManager.getInstance().getCurrentActivity() != null) {
            mContextBase = AppManager.getInstance().getCurrentActivity();
        } else {
            mContextBase = context;
        }

        mQuery = query;
        mCollection = collection;
        mResultListenerBase = resultListener;
    }


    //商品
    public SearchAction(Context context, String query, String collection, String categoryCd1,
                        String categoryCd2, String brandCd, String lastSelectedSortBox, int startCount,
                        int listCount, String sort, ResponseCallback resultListener){

        if(AppManager.getInstance().getCurrentActivity() != null) {
            mContextBase = AppManager.getInstance().getCurrentActivity();
        } else {
            mContextBase = context;
        }

        mQuery = query;
        mCollection = collection;
        mFilterCategory1 = categoryCd1;
        mFilterCategory2 = categoryCd2;
        mFilterBrand = brandCd;
        mLastSelected = lastSelectedSortBox;
        mSort = sort;
        mStartCount = startCount;
        mListCount = listCount;
        mResultListenerBase = resultListener;
    }


    /**
     * Carries a type value, which only the CONTENTS branch of run sends.
     */
    public SearchAction(Context context, String query, String collection, int startCount, int listCount,
                        String sort, String type, ResponseCallback resultListener){

        if(AppManager.getInstance().getCurrentActivity() != null) {
            mContextBase = AppManager.getInstance().getCurrentActivity();
        } else {
            mContextBase = context;
        }

        mQuery = query;
        mCollection = collection;
        mStartCount = startCount;
        mListCount = listCount;
        mSort = sort;
        mType = type;
        mResultListenerBase = resultListener;
    }


    //후기, 이벤트
    public SearchAction(Context context, String query, String collection, int startCount,
                        int listCount, String sort, ResponseCallback resultListener){

        if(AppManager.getInstance().getCurrentActivity() != null) {
            mContextBase = AppManager.getInstance().getCurrentActivity();
        } else {
            mContextBase = context;
        }

        mQuery = query;
        mCollection = collection;
        mStartCount = startCount;
        mListCount = listCount;
        mSort = sort;
        mResultListenerBase = resultListener;
    }


    @Override
    protected void actionDone(String toastMessage, resultType code, String errorMessage) {
        // An empty or invalid error message is replaced by the result type's name, so
        // onResponseError always gets some text.
        if(!StringValidator.getInstance().isValidString(errorMessage)) {
            errorMessage = code.toString();
        }

        // With no toast message supplied, the dialog text is built from two string resources,
        // appended to one StringBuilder with newline separators.
        if(!StringValidator.getInstance().isValidString(toastMessage)){
            StringBuilder sb = new StringBuilder();
            UiHelper.appendResString(mContextBase, R.string.str_network_server_error, sb, "\n");
            toastMessage = UiHelper.appendResStringAndGet(mContextBase, R.string.str_network_server_error_request_check, sb, "\n");
        }
        // Result types not listed here do nothing, and only RUNNEXT and ERROR_SKIP advance the
        // queue.
        switch (code){
            case ACTION_RESULT_RUNNEXT:{
                ActionQueue.getInstance().runNext();
                break;
            }
            case ACTION_RESULT_ERROR_DISABLE_NETWORK:
            case ACTION_RESULT_ERROR_NOT_RESPONSE: {
                // On the intro screen the dialog option closes the app, elsewhere it only closes
                // the dialog; neither branch calls the listener.
                if (UiHelper.getCurrentActivity() instanceof IntroActivity) {
                    AppManager.getInstance().showCommonOneButtonDialog(
                            mContextBase, toastMessage,
                            mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null
                    );
                } else {
                    AppManager.getInstance().showCommonOneButtonDialog(
                            mContextBase, toastMessage,
                            mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null
                    );
                }
                break;
            }
            case ACTION_RESULT_ERROR_RESPONSE:{
                UiHelper.getAppManager().showCommonOneButtonDialog(
                        mContextBase, toastMessage,
                        mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null
                );
                mResultListenerBase.onResponseError(errorMessage);
                break;
            }
            // ACTION_RESULT_ERROR_SKIP advances the queue before reporting the error, unlike
            // ACTION_RESULT_ERROR_RESPONSE and ACTION_RESULT_ERROR_INTRO, which
            // show a dialog and do not call runNext.
            case ACTION_RESULT_ERROR_SKIP: {
                ActionQueue.getInstance().runNext();
                mResultListenerBase.onResponseError(errorMessage);
                break;
            }
            case ACTION_RESULT_ERROR_INTRO:{
                UiHelper.getAppManager().showCommonOneButtonDialog(
                        mContextBase, toastMessage,
                        mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_INTRO_ERROR, null
                );
                mResultListenerBase.onResponseError(errorMessage);
                break;
            }
        }
    }

    @Override
    public void run() {
        // Without a network the request is never built and actionDone shows the network dialog.
        if(!checkNetwork()) {
            actionDone(resultType.ACTION_RESULT_ERROR_DISABLE_NETWORK);
            return;
        }

        // The Retrofit client is built on the first run and reused on later runs of this action.
        if(mRetrofit == null) {
            mRetrofit = new Retrofit.Builder().baseUrl(AppGlobals.SERVER_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(getDefaultHttpClient())
                    .build();
        }

        SearchService service = mRetrofit.create(SearchService.class);

        // The collection string picks both the request method and which stored fields are sent; a
        // value matching no case sends nothing and never calls the callback.
        switch (mCollection){
            case "PRODUCT":{
                // An empty last selection sends both flags as "N". "brand" sets only the brand
                // flag to "Y", and any other value sets only the category flag to "Y". For
                // example, with "brand" on a new instance mCateFlag is still null, and Retrofit
                // leaves null query values out of the URL, so only brand_flag=Y is sent.
                if(TextUtils.isEmpty(mLastSelected)){
                    mBrandFlag = "N";
                    mCateFlag = "N";
                } else if(mLastSelected.equals("brand")){
                    mBrandFlag = "Y";
                } else{
                    mCateFlag = "Y";
                }

                // Category 2 and brand are URL-encoded here because their query parameters are
                // declared encoded = true, so Retrofit sends them as they are instead of encoding
                // them a second time. If encoding fails, an empty string is sent.
                String cate2 = "";
                try {
                    cate2 = URLEncoder.encode(mFilterCategory2, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                String brand = "";
                try {
                    brand = URLEncoder.encode(mFilterBrand, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // PRODUCT and ALL are the only requests that add the global user level code as
                // gradecd.
                service.requestSearchProduct(mQuery, mCollection, mSort, mFilterCategory1, cate2, brand, mCateFlag, mBrandFlag, mStartCount, mListCount, AppGlobals.gUserLevelCd)
                        .enqueue(mCallBack);
                break;
            }
            case "CONTENTS":
                service.requestSearchBeauty(mQuery, mCollection, mStartCount, mListCount, mSort, mType)
                        .enqueue(mCallBack);
                break;
            case "REVIEW":
                service.requestSearchReview(mQuery, mCollection, mStartCount, mListCount, mSort)
                        .enqueue(mCallBack);
                break;
            case "EVENTS":
                service.requestSearchEvent(mQuery, mCollection, mStartCount, mListCount, OPEN_FLAG, mSort)
                        .enqueue(mCallBack);
                break;
            case "ALL":
                service.requestSearchAll(mQuery, mCollection, AppGlobals.gUserLevelCd)
                        .enqueue(mCallBack);
                break;
        }
    }

    /**
     * All five methods call the same endpoint and differ only in which query parameters they send,
     * and the collection parameter is always included.
     */
    private interface SearchService{
        @GET("/v2/search/search_json.jsp")
        Call<SearchObjectResponse> requestSearchProduct(@Query("query") String query,
                                                        @Query("collection") String collection,
                                                        @Query("sort") String sort,
                                                        @Query("v_categorycd1") String v_categorycd1,
                                                        @Query(value = "v_categorycd2", encoded = true) String v_categorycd2,
                                                        @Query(value = "v_brandcd", encoded = true) String v_brandcd,
                                                        @Query("cate_flag") String cate_flag,
                                                        @Query("brand_flag") String brand_flag,
                                                        @Query("startCount") int startCount,
                                                        @Query("listCount") int listCount,
                                                        @Query("gradecd") String gradeCd);

        @GET("/v2/search/search_json.jsp")
        Call<SearchObjectResponse> requestSearchBeauty(@Query("query") String query,
                                                       @Query("collection") String collection,
                                                       @Query("startCount") int startCount,
                                                       @Query("listCount") int listCount,
                                                       @Query("sort") String sort,
                                                       @Query("type") String type);

        @GET("/v2/search/search_json.jsp")
        Call<SearchObjectResponse> requestSearchReview(@Query("query") String query,
                                                       @Query("collection") String collection,
                                                       @Query("startCount") int startCount,
                                                       @Query("listCount") int listCount,
                                                       @Query("sort") String sort);

        @GET("/v2/search/search_json.jsp")
        Call<SearchObjectResponse> requestSearchEvent(@Query("query") String query,
                                                      @Query("collection") String collection,
                                                      @Query("startCount") int startCount,
                                                      @Query("listCount") int listCount,
                                                      @Query("openFlag") String openFlag,
                                                      @Query("sort") String sort);


        @GET("/v2/search/search_json.jsp")
        Call<SearchObjectResponse> requestSearchAll(@Query("query") String query,
                                                    @Query("collection") String collection,
                                                    @Query("gradecd") String gradeCd);
    }

    /**
     * Shared by every request this action sends, so success and failure follow the same path
     * whichever collection was searched.
     */
    private final  Callback<SearchObjectResponse> mCallBack = new Callback<SearchObjectResponse>() {
        @Override
        public void onFailure(Call<SearchObjectResponse> call, Throwable t) {
            // The failure is classified by searching the Throwable's text for an exception class
            // name. A JSON parse failure finishes the queue with no dialog or listener call, and a
            // connection failure shows the server-check popup with mSerVerCheckImageUri.
            if(t.toString().contains("MalformedJsonException")){
                ActionQueue.getInstance().finish();
            } else if(t.toString().contains("ConnectException")){
                AppManager.getInstance().showServerCheckNoticePopup(mContextBase , mSerVerCheckImageUri);
            } else{
                // Any other failure is reported only while AppGlobals.circuitBreakerStatus is
                // true; otherwise it ends silently, with no dialog, listener call or queue move.
                if(AppGlobals.circuitBreakerStatus){
                    actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                }
            }
        }

        @Override
        public void onResponse(Call<SearchObjectResponse> call, Response<SearchObjectResponse> response) {
            // The queue is advanced before the status is examined, so the next queued action runs
            // whether this reply succeeds or not.
            actionDone(resultType.ACTION_RESULT_RUNNEXT);

            SearchObjectResponse resData = response.body();

            // While the global bad-server flag is set the reply is dropped: the queue has already
            // moved on, but the listener hears nothing.
            if(AppGlobals.gServerBadStatus) {
                return;
            }

            // Only a status equal to RESPONSE_SUCCESS_CODE reaches onResponseResult, and the body
            // passed may be null if the reply had none.
            if(response.code() == RESPONSE_SUCCESS_CODE) {
                if(mResultListenerBase != null) {
                    mResultListenerBase.onResponseResult(resData);
                }
            } else {
                // A non-200 reply is reported whether or not its body is JSON, so an error page
                // shows the error too.
                actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
            }
        }
    };
}
