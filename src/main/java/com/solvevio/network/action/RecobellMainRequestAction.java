/*
 * Requests a recommendation list for one rec type as a step of the shared ActionQueue. One
 * constructor takes a pcid, and the other also takes a user id. run() picks one of three
 * RecobellApi queries from the rec type and user id and enqueues it on the lazily built Recobell
 * Retrofit. mCallBack advances the queue on any reply and passes success to the listener. Errors
 * and failures go through actionDone, which for most result types only shows a one-button dialog.
 */
package com.solvevio.network.action;

import android.content.Context;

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
import app.helpers.UiHelper;
/**
 * Queued network action that fetches recommendation data for a given rec type and hands the parsed
 * body to the result listener; it uses its own Retrofit instance and client, separate from the
 * default server one.
 */
public class RecobellMainRequestAction extends RecobellBaseAction {

    /**
     * Sent as the size query on every request.
     */
    private int mSize;

    /**
     * Null when the first constructor is used; run() treats null and empty alike and then falls
     * back to mPcid.
     */
    private String mUserId;

    /**
     * Sent as pcid by both requestMainRacobell overloads; the user-id query does not send it.
     */
    private String mPcid;

    /**
     * Used as the path segment; the value m010 also forces the query without an exclusion list.
     */
    private String mRecType;

    /**
     * The two requestMainRacobell overloads differ only in the trailing exiids parameter; the
     * user-id method sends userid in place of pcid.
     */
    private interface RecobellApi {
        @GET("/rec/{recType}")
        Call<RecobellData> requestMainRacobell(
                @Path("recType") String rectype,
                @Query("cuid") String cuid,
                @Query("format") String format,
                @Query("size") int imgSize,
                @Query("pcid") String itemId
        );

        @GET("/rec/{recType}")
        Call<RecobellData> requestMainRacobell(
                @Path("recType") String rectype,
                @Query("cuid") String cuid,
                @Query("format") String format,
                @Query("size") int imgSize,
                @Query("pcid") String itemId,
                @Query("exiids") String exiids
        );

        @GET("/rec/{recType}")
        Call<RecobellData> requestMainRacobellFromUserId(
                @Path("recType") String rectype,
                @Query("cuid") String cuid,
                @Query("format") String format,
                @Query("size") int imgSize,
                @Query("userid") String userId,
                @Query("exiids") String exiids
        );
    }

    /**
     * Prefers the current foreground activity over the passed context so dialogs shown later
     * attach to a live window; the passed context is used only when no activity is current.
     */
    public RecobellMainRequestAction(Context i_oContext, String p_sRectype, int p_nSize, String i_sItemId, ResponseCallback p_oResultListener) {
        if (AppManager.getInstance().getCurrentActivity() != null) {
            this.mContextBase = AppManager.getInstance().getCurrentActivity();
        } else {
            this.mContextBase = i_oContext;
        }
        // mUserId stays null here, which later selects the pcid query.
        this.mRecType = p_sRectype;
        this.mSize = p_nSize;
        this.mPcid = i_sItemId;
        this.mResultListenerBase = p_oResultListener;
    }

    /**
     * Same as the other constructor but also stores a user id, which switches run() to the
     * userid-based query for every rec type except "m010".
     */
    public RecobellMainRequestAction(Context i_oContext, String p_sRectype, int p_nSize, String i_sItemId, String p_sUserId, ResponseCallback p_oResultListener) {
        // The user id is stored as given; null or empty is checked only in run().
        if (AppManager.getInstance().getCurrentActivity() != null) {
            this.mContextBase = AppManager.getInstance().getCurrentActivity();
        } else {
            this.mContextBase = i_oContext;
        }
        this.mRecType = p_sRectype;
        this.mSize = p_nSize;
        this.mPcid = i_sItemId;
        this.mUserId = p_sUserId;
        this.mResultListenerBase = p_oResultListener;
    }

    /**
     * One instance serves every run of this action and reads the context and listener fields when
     * a reply arrives.
     */
    private final Callback<RecobellData> mCallBack
            = new Callback<RecobellData>() {
        @Override
        public void onResponse(Call<RecobellData> call, Response<RecobellData> response) {
            // The queue is advanced before the response is inspected, so the next queued action
            // starts even when this one ends in an error dialog.
            actionDone(resultType.ACTION_RESULT_RUNNEXT);

            String responseContentType = response.headers().get("Content-Type");
            RecobellData body = response.body();


            // When the global bad-status flag is set, the response is dropped without notifying
            // the listener or showing any dialog.
            if (AppGlobals.gServerBadStatus) {
                return;
            }

            if (response.code() != RESPONSE_SUCCESS_CODE) {
                // A JSON error body is reported as a skip; anything else, including a response
                // without a Content-Type header, as no response.
                if (responseContentType != null && responseContentType.contains("application/json")) {
                    // Both error branches end in a dialog through actionDone; neither calls the
                    // listener.
                    actionDone(resultType.ACTION_RESULT_ERROR_SKIP);
                } else {
                    actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                }
            } else {
                if (mResultListenerBase != null) {
                    // A 200 response is passed through even if the body is null, so the listener
                    // must handle a null result.
                    mResultListenerBase.onResponseResult(body);
                }

            }
        }

        @Override
        public void onFailure(Call<RecobellData> call, Throwable t) {
            // Failures are classified by the exception's string form: a malformed JSON body ends
            // the whole queue, a connection failure shows the server-check popup, and any other
            // failure is reported only while the circuit-breaker flag is set.
            if (t.toString().contains("MalformedJsonException")) {
                // finish() is called where NewBrandUpdateAction calls runNext(), so this path
                // starts no next action.
                ActionQueue.getInstance().finish();
            } else if (t.toString().contains("ConnectException")) {
                AppManager.getInstance().showServerCheckNoticePopup(mContextBase, mSerVerCheckImageUri);
            } else {
                if (AppGlobals.circuitBreakerStatus) {
                    // With the flag unset, other failures leave the queue, the listener and the
                    // screen untouched.
                    actionDone(resultType.ACTION_RESULT_ERROR_SKIP);
                }
            }
        }
    };

    @Override
    protected void actionDone(String i_sRtnMsg, resultType i_nResult, String i_sRtnCd) {
        String l_sErrRtnmsg;
        // The fallback code, the result's string form, is used only in the do-nothing case below.
        if (!StringValidator.getInstance().isValidString(i_sRtnCd)) {
            l_sErrRtnmsg = i_nResult.toString();
        } else {
            l_sErrRtnmsg = i_sRtnCd;
        }

        // Assembled through UiHelper from the two server-error strings, with a newline passed as
        // the separator argument.
        if (!StringValidator.getInstance().isValidString(i_sRtnMsg)) {
            StringBuilder sb = new StringBuilder();
            UiHelper.appendResString(mContextBase, R.string.str_network_server_error, sb, "\n");
            i_sRtnMsg = UiHelper.appendResStringAndGet(mContextBase, R.string.str_network_server_error_request_check, sb, "\n");
        }
        String l_sErrMsg = i_sRtnMsg;

        // Unlike RecobellBestMenuAction, a skip here shows a dialog and neither advances the queue
        // nor calls the listener. The listener sees an error code only for
        // ACTION_RESULT_ERROR_DO_NOTING.
        switch (i_nResult) {
            case ACTION_RESULT_RUNNEXT:
                ActionQueue.getInstance().runNext();
                break;

            case ACTION_RESULT_ERROR_SKIP:

                // The dialog mode differs only by whether the intro screen is in front: 1 there, 2
                // elsewhere.
                if (UiHelper.getCurrentActivity() instanceof IntroActivity) {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, l_sErrMsg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null);
                } else {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, l_sErrMsg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                }
                break;

            // No response gets the same dialog as a skip, chosen by the same intro-screen check.
            case ACTION_RESULT_ERROR_NOT_RESPONSE:
                if (UiHelper.getCurrentActivity() instanceof IntroActivity) {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, l_sErrMsg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null);
                } else {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, l_sErrMsg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                }
                break;

            // No network always uses the close-dialog option, even on the intro screen.
            case ACTION_RESULT_ERROR_DISABLE_NETWORK:
                UiHelper.getAppManager().showCommonOneButtonDialog(mContextBase, l_sErrMsg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                break;

            // A response error uses the intro-error dialog option on any screen.
            case ACTION_RESULT_ERROR_RESPONSE:
                UiHelper.getAppManager().showCommonOneButtonDialog(mContextBase, l_sErrMsg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_INTRO_ERROR, null);
                break;

            case ACTION_RESULT_ERROR_DO_NOTING:
                // Unlike the other error cases, this one advances the queue and calls the listener
                // without a null check, so it requires a non-null listener.
                ActionQueue.getInstance().runNext();
                mResultListenerBase.onResponseError(l_sErrRtnmsg);
                break;

            // Any other result type has no effect.
            default:
                break;
        }
    }

    @Override
    public void run() {
        // With no network the request is never sent and the queue is not advanced here.
        if (!checkNetwork()) {
            // That result only shows a dialog; the listener is not told.
            actionDone(Action.resultType.ACTION_RESULT_ERROR_DISABLE_NETWORK);
            return;
        }
        // The Retrofit instance is built lazily once and then reused for later runs.
        if (mRecobelRetrofit == null) {
            mRecobelRetrofit = new Retrofit.Builder()
                    .baseUrl(AppGlobals.SERVER_EIGENE_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(getRecobellHttpClient())
                    .build();
        }
        // A new proxy is created on each run from the shared Retrofit instance.
        RecobellMainRequestAction.RecobellApi recobellApi = mRecobelRetrofit.create(RecobellMainRequestAction.RecobellApi.class);

        // The "m010" type always queries by pcid without an exclusion list, ignoring any user id.
        if ("m010".equals(mRecType)) {
            Call<RecobellData> call;
            call = recobellApi.requestMainRacobell(mRecType, CommonConstants.RACOBELL_SERVER_KEY, "jsonp", mSize, mPcid);
            call.enqueue(mCallBack);
        } else {
            // Example: any rec type other than m010 with mUserId "u1" sends userid=u1 plus exiids.
            // m010 with the same user id still sends pcid and no exiids.
            Call<RecobellData> call;

            // A null or empty user id falls back to the pcid query; both variants pass the shared
            // exclusion item id.
            if (mUserId != null && !"".equals(mUserId)) {
                call = recobellApi.requestMainRacobellFromUserId(mRecType, CommonConstants.RACOBELL_SERVER_KEY, "jsonp", mSize, mUserId, AppGlobals.recobellExprdItemId);
            } else {
                call = recobellApi.requestMainRacobell(mRecType, CommonConstants.RACOBELL_SERVER_KEY, "jsonp", mSize, mPcid, AppGlobals.recobellExprdItemId);
            }

            call.enqueue(mCallBack);
        }
    }

}
