/*
 * Requests a best-product recommendation list for one tab as a step of the shared ActionQueue. The
 * constructor stores the tab type and every filter value. run() maps the tab type to a rec type
 * and to one RecobellApi query, which sends only the filters it needs, and enqueues it on the
 * lazily built Recobell Retrofit. mCallBack advances the queue on any reply and hands a success
 * body to the listener. It routes other outcomes through actionDone, which shows a dialog and in
 * most cases reports an error code to the listener.
 */
package com.solvevio.network.action;

import android.content.Context;

import app.helpers.UiHelper;
import com.solvevio.R;
import com.solvevio.activity.IntroActivity;
import com.solvevio.common.AppGlobals;
import com.solvevio.common.CommonConstants;
import com.solvevio.data.RecobellData;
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
import retrofit2.http.Path;
import retrofit2.http.Query;

public class RecobellBestMenuAction extends RecobellBaseAction {
    /**
     * Selects both the rec type and the query in run(). It must not be null, because a switch on a
     * null String throws NullPointerException.
     */
    private String                  mTabMenuType        = "";
    /**
     * Category ids, sent only by the category tab, which is also the only query without a pcid.
     */
    private String                  mCids               = "";
    /**
     * Brand ids, sent only by the brand tab together with the pcid.
     */
    private String                  mBids               = "";
    /**
     * Gender and age are sent only by the age query.
     */
    private String                  mGender             = "";
    private String                  mAge                = "";
    /**
     * Result count, sent as the size query by every variant.
     */
    private int                     mSize;
    private String                  mPcid;

    /**
     * Every method hits the same /rec/{recType} path and differs only in the query parameters it
     * adds; the New and Period methods have identical parameters.
     */
    private interface RecobellApi {

        @GET("/rec/{recType}")
        Call<RecobellData> requestMainBestNewRacobell(@Path("recType") String container, @Query("cuid") String strRecoId, @Query("format") String strContentType, @Query("size") int productSize, @Query("pcid") String pcid, @Query("exiids") String exprdItem);

        @GET("/rec/{recType}")
        Call<RecobellData> requestMainBestPeriodRacobell(@Path("recType") String container, @Query("cuid") String strRecoId, @Query("format") String strContentType, @Query("size") int productSize, @Query("pcid") String pcid, @Query("exiids") String exprdItem);

        @GET("/rec/{recType}")
        Call<RecobellData> requestMainBestBrandRacobell(@Path("recType") String container, @Query("cuid") String strRecoId, @Query("format") String strContentType, @Query("size") int productSize, @Query("pcid") String pcid, @Query("bids") String gbnCd, @Query("exiids") String exiids);

        @GET("/rec/{recType}")
        Call<RecobellData> requestMainBestCategoryRacobell(@Path("recType") String container, @Query("cuid") String strRecoId, @Query("format") String strContentType, @Query("size") int productSize, @Query("cids") String lrgCd, @Query("exiids") String exiids);

        @GET("/rec/{recType}")
        Call<RecobellData> requestMainBestAgeRacobell(@Path("recType") String container, @Query("cuid") String strRecoId, @Query("format") String strContentType, @Query("size") int productSize, @Query("pcid") String pcid, @Query("gender") String strGender, @Query("age") String strAge, @Query("exiids") String exiids);
    }

    /**
     * Prefers the foreground activity over the passed context for later dialogs. Every filter
     * argument is stored as given, even ones that the chosen tab will not send.
     */
    public RecobellBestMenuAction(Context context, String rcType, int size, String pcId, String cIds, String bIds, String sex, String age, ResponseCallback resultListener) {
        if (AppManager.getInstance().getCurrentActivity() != null) {
            mContextBase = AppManager.getInstance().getCurrentActivity();
        } else {
            mContextBase = context;
        }

        mTabMenuType = rcType;
        mSize = size;
        mPcid = pcId;
        mCids = cIds;
        mBids = bIds;
        mGender = sex;
        mAge = age;
        mResultListenerBase = resultListener;
    }

    @Override
    public void run() {
        if (checkNetwork() == false) {
            actionDone(resultType.ACTION_RESULT_ERROR_DISABLE_NETWORK);
            return;
        }

        // Built once with the plain Gson converter and the Recobell client, then reused while
        // mRecobelRetrofit stays set.
        if (mRecobelRetrofit == null) {
            mRecobelRetrofit = new Retrofit.Builder()
                                           .baseUrl(AppGlobals.SERVER_EIGENE_BASE_URL)
                                           .addConverterFactory(GsonConverterFactory.create())
                                           .client(getRecobellHttpClient())
                                           .build();
        }

        RecobellApi recobellApi = mRecobelRetrofit.create(RecobellApi.class);
        Call<RecobellData> call;

        // Each tab maps to a fixed rec type, and every query passes the server key, the jsonp
        // format and the shared exclusion item id.
        switch (mTabMenuType) {
            case "MW0003030":
                call = recobellApi.requestMainBestAgeRacobell("d004", CommonConstants.RACOBELL_SERVER_KEY, "jsonp", mSize, mPcid, mGender, mAge, AppGlobals.recobellExprdItemId);
                break;
            case "MW0003020":
                call = recobellApi.requestMainBestNewRacobell("m005", CommonConstants.RACOBELL_SERVER_KEY, "jsonp", mSize, mPcid, AppGlobals.recobellExprdItemId);
                break;
            // Reuses the same query method as MW0003020, only with a different rec type.
            case "BEST_MONTH":
                call = recobellApi.requestMainBestNewRacobell("m009", CommonConstants.RACOBELL_SERVER_KEY, "jsonp", mSize, mPcid, AppGlobals.recobellExprdItemId);
                break;
            case "BEST_WEEK":
                call = recobellApi.requestMainBestPeriodRacobell("m001", CommonConstants.RACOBELL_SERVER_KEY, "jsonp", mSize, mPcid, AppGlobals.recobellExprdItemId);
                break;
            case "MW0003040":
                call = recobellApi.requestMainBestCategoryRacobell("c001", CommonConstants.RACOBELL_SERVER_KEY, "jsonp", mSize, mCids, AppGlobals.recobellExprdItemId);
                break;
            case "MW0003050":
                call = recobellApi.requestMainBestBrandRacobell("b004", CommonConstants.RACOBELL_SERVER_KEY, "jsonp", mSize, mPcid, mBids, AppGlobals.recobellExprdItemId);
                break;
            // An unmatched tab leaves call null, so no callback ever runs for this action.
            default:
                call = null;
                break;
        }
        // Unknown tab types send no request
        if (call != null) {
            call.enqueue(mCallBack);
        }
    }

    @Override
    protected void actionDone(String resultMessage,
                              resultType result,
                              String errorCode) {

        // A missing error code falls back to the result's string form.
        if (StringValidator.getInstance().isValidString(errorCode) == false) {
            errorCode = result.toString();
        }

        // Built through UiHelper from the two server-error strings, with a newline passed as the
        // separator argument.
        if (StringValidator.getInstance().isValidString(resultMessage) == false) {
            StringBuilder sb = new StringBuilder();
            UiHelper.appendResString(mContextBase, R.string.str_network_server_error, sb, "\n");
            resultMessage = UiHelper.appendResStringAndGet(mContextBase, R.string.str_network_server_error_request_check, sb, "\n");
        }

        // The listener calls below have no null check, so any path that reaches them needs a
        // non-null listener; result types without a case do nothing.
        switch (result) {
            case ACTION_RESULT_RUNNEXT:
                ActionQueue.getInstance().runNext();
                break;

            // On the intro screen the dialog closes the app and the listener is not told;
            // elsewhere the dialog only closes itself and the listener gets the error code.
            case ACTION_RESULT_ERROR_DISABLE_NETWORK:
                if (UiHelper.getCurrentActivity() instanceof IntroActivity) {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, resultMessage, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null);
                } else {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, resultMessage, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                    mResultListenerBase.onResponseError(errorCode);
                }
                break;

            // Same handling as the no-network case: the intro-screen check decides both the dialog
            // option and whether the listener is called.
            case ACTION_RESULT_ERROR_NOT_RESPONSE:
                if (UiHelper.getCurrentActivity() instanceof IntroActivity) {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, resultMessage, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null);
                } else {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, resultMessage, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                    mResultListenerBase.onResponseError(errorCode);
                }
                break;

            // Default and update-needed errors always show a dialog and notify the listener, with
            // no intro-screen check.
            case ACTION_RESULT_ERROR_DEFAULT:
                UiHelper.getAppManager().showCommonOneButtonDialog(mContextBase, resultMessage, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                mResultListenerBase.onResponseError(errorCode);
                break;

            // A skip shows no dialog; it advances the queue and reports the code.
            case ACTION_RESULT_ERROR_SKIP:
                ActionQueue.getInstance().runNext();
                mResultListenerBase.onResponseError(errorCode);
                break;

            case ACTION_RESULT_ERROR_UPDATE_NEEDED:
                UiHelper.getAppManager().showCommonOneButtonDialog(mContextBase, resultMessage, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_INTRO_ERROR, null);
                mResultListenerBase.onResponseError(errorCode);
                break;
        }
    }

    private final Callback<RecobellData> mCallBack = new Callback<RecobellData>() {
        @Override
        public void onResponse(Call<RecobellData> call, Response<RecobellData> response) {
            // The queue advances before the reply is looked at, so any error dialog below appears
            // with the next action already running.
            actionDone(resultType.ACTION_RESULT_RUNNEXT);
            String res = response.headers().get("Content-Type");
            RecobellData data = response.body();

            // With the bad-status flag set, the reply is dropped without a listener call or
            // dialog.
            if (AppGlobals.gServerBadStatus) {
                return;
            }

            // A success code passes the body to the listener even when it is null.
            if (response.code() == RESPONSE_SUCCESS_CODE) {
                if (mResultListenerBase != null) {
                    mResultListenerBase.onResponseResult(data);
                }
            } else {
                // Both branches report no response, so the Content-Type does not change the
                // outcome.
                if (res != null && res.contains("application/json")) {
                    actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                } else {
                    actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                }
            }
        }

        @Override
        public void onFailure(Call<RecobellData> call, Throwable t) {
            // Malformed JSON finishes the queue here, where NewBrandUpdateAction only advances it.
            if (t.toString().contains("MalformedJsonException")) {
                ActionQueue.getInstance().finish();
            } else {
                // A connection failure shows the server-check popup. Other failures are reported
                // only while the circuit-breaker flag is set; otherwise nothing happens.
                if (t.toString().contains("ConnectException")) {
                    AppManager.getInstance().showServerCheckNoticePopup(mContextBase, mSerVerCheckImageUri);
                } else {
                    if (AppGlobals.circuitBreakerStatus) {
                        actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                    }
                }
            }
        }
    };

}
