/*
 * Loads big-sale content from /api/v2/app/contents/bigSale and reports it through a
 * ResponseCallback, using one of four request shapes chosen by the constructor used. The group
 * constructor sets mIsFirst, and run then sends either a page number alone or a group and page
 * pair. The other constructors leave mIsFirst false and send a map of optional filters, plus a
 * repeated brand parameter when a brand list was given. The callback releases ActionQueue first,
 * checks the body, and passes either the result or a result type to actionDone.
 */
package com.solvevio.network.action;

import android.content.Context;

import androidx.annotation.NonNull;

import com.solvevio.R;
import com.solvevio.activity.IntroActivity;
import com.solvevio.common.AppGlobals;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.response.ResponseMainBigSale;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.StringValidator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public class MainBigSaleAction extends Action {


    /************************************************************************
     * FILED
     ************************************************************************/

    private int mNowPageNo;
    /**
     * Stays null unless a non-empty list is passed, and run uses null to pick the request without
     * brand codes.
     */
    private ArrayList<String> mFilterBrandList;
    /**
     * -1 means no group, in which case run sends only the page number.
     */
    private int mGroupNo = -1;
    /**
     * Filled from the appNo argument of the group constructor and sent as i_iNowPageNo together
     * with the group number.
     */
    private int mNextPageNo = -1;
    /**
     * Holds only the filters that pass StringValidator, keyed by their query parameter names, so
     * an empty map sends no filters.
     */
    private HashMap<String, String> mOptions = new HashMap<>();
    /**
     * Set only by the group constructor; it makes run use the page or group requests instead of
     * the filter requests.
     */
    private boolean mIsFirst = false;

    /************************************************************************
     * METHOD
     ************************************************************************/

    public MainBigSaleAction(@NonNull Context context, ResponseCallback resultListener) {

        // Delegates with page 1 and no filters or brands, so run sends the map request with an
        // empty map.
        this(context, resultListener, 1, null, null, null, null);

    }

    /**
     * mIsFirst becomes true here, and mNowPageNo is fixed at 1 for the case where groupNo is
     * negative.
     */
    public MainBigSaleAction(Context context, int groupNo, int appNo, ResponseCallback resultListener) {

        // Dialogs raised later use mContextBase, so the current activity is preferred over the
        // passed context when AppManager has one.
        if(AppManager.getInstance().getCurrentActivity() != null) {
            mContextBase = AppManager.getInstance().getCurrentActivity();
        } else {
            mContextBase = context;
        }

        mResultListenerBase = resultListener;
        mGroupNo = groupNo;
        mNextPageNo = appNo;
        mNowPageNo = 1;
        mIsFirst = true;
    }

    public MainBigSaleAction(@NonNull Context context, ResponseCallback resultListener, int pageIndex
            , String category, String priceRange, String flagSort, ArrayList<String> filterBrandList) {

        if(AppManager.getInstance().getCurrentActivity() != null) {
            mContextBase = AppManager.getInstance().getCurrentActivity();
        } else {
            mContextBase = context;
        }

        mResultListenerBase = resultListener;
        // pageIndex is stored in mNowPageNo; each filter below is added only when its string
        // passes StringValidator.
        mNowPageNo = pageIndex;

        if(StringValidator.getInstance().isValidString(category)) {

            mOptions.put("i_sCategorycd1", category);

        }

        if(StringValidator.getInstance().isValidString(priceRange)) {

            mOptions.put("i_sPriceRange", priceRange);

        }

        if(StringValidator.getInstance().isValidString(flagSort)) {

            mOptions.put("i_sFlagSort", flagSort);

        }

        // An empty list is treated like null, so it never produces an i_arrBrandcd parameter.
        if(filterBrandList != null && filterBrandList.size() > 0) {

            mFilterBrandList = filterBrandList;

        }
    }

    /**
     * A missing code becomes result.toString(), and a missing message becomes the two server-error
     * strings, each ending in a newline.
     */
    @Override
    protected void actionDone(String message, resultType result, String code) {

        if (!StringValidator.getInstance().isValidString(code)) {
            code = result.toString();
        }
        if (!StringValidator.getInstance().isValidString(message)) {
            StringBuilder msg = new StringBuilder();
            msg.append(mContextBase.getResources().getString(R.string.str_network_server_error));
            msg.append("\n");
            msg.append(mContextBase.getResources().getString(R.string.str_network_server_error_request_check));
            msg.append("\n");
            message = msg.toString();
        }
        switch (result) {
            // Only advances the queue, so onResponse can send it before looking at the body.
            case ACTION_RESULT_RUNNEXT:
                ActionQueue.getInstance().runNext();
                break;

            // Shows the intro-error dialog and also reports the code to the listener.
            case ACTION_RESULT_CONGRATULATION:
                AppManager.getInstance().showCommonOneButtonDialog(mContextBase, message,
                        mContextBase.getResources().getString(R.string.str_confirm),
                        CommonPopupDialog.COMMON_DIALOG_OPTION_INTRO_ERROR, null);
                mResultListenerBase.onResponseError(code);
                break;
            case ACTION_RESULT_ERROR_NOT_RESPONSE:

                // On IntroActivity the dialog closes the app and the listener is not called; on
                // any other screen the dialog only closes and the listener gets the code.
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

            // Raised by run when checkNetwork fails; shows the dialog and reports to the listener
            // on every screen.
            case ACTION_RESULT_ERROR_DISABLE_NETWORK:
                AppManager.getInstance().showCommonOneButtonDialog(mContextBase, message,
                        mContextBase.getResources().getString(R.string.str_confirm),
                        CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                mResultListenerBase.onResponseError(code);
                break;

            // No dialog: the queue advances and the listener is told.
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

        if (!checkNetwork()) {

            actionDone(resultType.ACTION_RESULT_ERROR_DISABLE_NETWORK);

        } else {

            // Built once on SERVER_BASE_URL with a Gson converter and reused on later runs.
            if (mRetrofit == null) {

                mRetrofit = new Retrofit.Builder()
                        .baseUrl(AppGlobals.SERVER_BASE_URL)
                        .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                        .client(getDefaultHttpClient())
                        .build();
            }

            MainBigSaleService service = mRetrofit.create(MainBigSaleService.class);

            if(mIsFirst) {

                // For example, new MainBigSaleAction(ctx, 3, 2, cb) sends
                // i_iGrpSeqNo=3&i_iNowPageNo=2, while groupNo -1 sends only i_iNowPageNo=1.
                if (mGroupNo < 0) {

                    service.requestMainBigSale(mNowPageNo).enqueue(mCallBack);

                } else {

                    service.requestMainBigSale(mGroupNo, mNextPageNo).enqueue(mCallBack);

                }
            } else {

                // For example, category "A" with brands [x, y] sends i_arrBrandcd=x&i_arrBrandcd=y
                // together with i_sCategorycd1=A.
                if(mFilterBrandList == null) {

                    service.requestMainBigSale(mOptions).enqueue(mCallBack);
                } else {

                    service.requestMainBigSale(mFilterBrandList, mOptions).enqueue(mCallBack);
                }
            }
        }
    }

    /************************************************************************
     * SERVICE
     ************************************************************************/

    private interface MainBigSaleService {

        /**
         * All four overloads share one path and differ only in the query parameters they send.
         */
        @GET("/api/v2/app/contents/bigSale")
        Call<ResponseMainBigSale> requestMainBigSale(@Query("i_iNowPageNo") int nowPageNo);

        @GET("/api/v2/app/contents/bigSale")
        Call<ResponseMainBigSale> requestMainBigSale(@Query("i_iGrpSeqNo") int groupNo,
                                                    @Query("i_iNowPageNo") int nextPageNo);

        @GET("/api/v2/app/contents/bigSale")
        Call<ResponseMainBigSale> requestMainBigSale(@QueryMap Map<String, String> options);

        /**
         * Retrofit repeats the parameter once per list element, and encoded = true puts the brand
         * codes into the URL without encoding them again.
         */
        @GET("/api/v2/app/contents/bigSale")
        Call<ResponseMainBigSale> requestMainBigSale( @Query(value = "i_arrBrandcd",encoded = true) ArrayList<String> filterBrandList
                , @QueryMap Map<String, String> options);
    }

    /************************************************************************
     * HTTP CLIENT CALLBACK
     ************************************************************************/

    private final Callback<ResponseMainBigSale> mCallBack = new Callback<ResponseMainBigSale>() {

        @Override
        public void onResponse( Call<ResponseMainBigSale> call, Response<ResponseMainBigSale> response) {

            // The queue is released first, so the early returns below do not hold up the actions
            // behind this one.
            actionDone(resultType.ACTION_RESULT_RUNNEXT);

            String contentType = response.headers().get("Content-Type");
            ResponseMainBigSale result = response.body();

            // While the global bad-status flag is set the reply is dropped without telling the
            // listener.
            if (AppGlobals.gServerBadStatus) {
                return;
            }

            // A rejected body picks a result type below and returns before any result reaches the
            // listener.
            if (!checkResponseBody(result)) {

                if (result == null) {

                    if (AppManager.getInstance().getCurrentActivity() instanceof IntroActivity) {

                        actionDone(resultType.ACTION_RESULT_ERROR_INTRO);

                    } else {

                        actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);

                    }
                } else {

                    // Only the two internal-error codes go to ACTION_RESULT_ERROR_INTRO when
                    // IntroActivity is current; every other code uses
                    // ACTION_RESULT_ERROR_RESPONSE.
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

            // A non-success status raises an error only for a JSON reply; any other reply ends
            // here with no callback.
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
        public void onFailure(Call<ResponseMainBigSale> call, Throwable t) {

            // Failures are matched by text in the throwable's toString: parse errors end the queue
            // and connection errors show the server-check popup.
            if (t.toString().contains("MalformedJsonException")) {

                ActionQueue.getInstance().finish();

            } else if (t.toString().contains("ConnectException")) {

                AppManager.getInstance().showServerCheckNoticePopup(mContextBase, mSerVerCheckImageUri);

            } else {

                // Remaining failures are reported only while the circuit-breaker flag is set.
                if (AppGlobals.circuitBreakerStatus) {

                    actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);

                }
            }
        }
    };
}
