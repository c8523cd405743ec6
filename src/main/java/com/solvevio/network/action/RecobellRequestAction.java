/*
 * Sends one recommendation request per run and turns the reply into a queue step or a listener
 * call. The constructor used decides which fields are set. run then picks one RecobellService
 * method by comparing mClassType with a view holder's simple class name, and enqueues the call.
 * mCallBack inspects the reply and reports through actionDone, which steps or finishes the shared
 * ActionQueue singleton and shows a dialog for some errors on the intro screen. The Retrofit
 * instance lives in the static RecobellBaseAction.mRecobelRetrofit, so it is shared by every
 * instance.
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
import com.solvevio.viewholder.BrandRecommendProductViewHolder;
import com.solvevio.viewholder.CurationRecobellViewHolder;
import com.solvevio.viewholder.RowTypeGI0005_ProductViewHolder_V2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public class RecobellRequestAction extends RecobellBaseAction {
    private String mRecType;
    private int mSize;

    /**
     * Defaults to an empty string so the equals calls in run never meet null. The two constructors
     * without classType leave it empty, and such instances take the final else branch of run.
     */
    private String mClassType = "";
    /**
     * Stays null unless the gender and age constructor is used, and is read only by
     * requestRecobellD001.
     */
    private String mGender;
    private String mAge;
    /**
     * Set by the pcid constructors and also by the brand constructor, where it receives the brand
     * code. run reads it only in the brand and GI0005 branches, where isValidString on it picks
     * the pcid variant.
     */
    private String mPcId = "";
    private String mBrandCd;

    /**
     * Every method here is a GET on /rec/{recType} with recType filled from mRecType. The methods
     * differ only in which query parameters they send, and some also differ in parameter order.
     * For example, P001NEW takes pcid before size.
     */
    private interface RecobellService {
        @GET ("/rec/{recType}")
        Call<RecobellData> requestProductRacobell(@Path("recType") String recType,
                                                  @Query ("cuid") String cuid,
                                                  @Query ("format") String format,
                                                  @Query ("size") int size,
                                                  @Query ("exiids") String exiids);

        @GET ("/rec/{recType}")
        Call<RecobellData> requestProductRacobell(@Path("recType") String recType,
                                                  @Query ("cuid") String cuid,
                                                  @Query ("format") String format,
                                                  @Query ("size") int size,
                                                  @Query ("pcid") String pcid,
                                                  @Query ("exiids") String exiids);

        @GET ("/rec/{recType}")
        Call<RecobellData> requestLogInProductRacobell(@Path("recType") String recType,
                                                       @Query ("cuid") String cuid,
                                                       @Query ("format") String format,
                                                       @Query ("size") int size,
                                                       @Query ("userid") String userid,
                                                       @Query ("exiids") String exiids);

        @GET ("/rec/{recType}")
        Call<RecobellData> requestRecobellD001(@Path("recType") String recType,
                                               @Query ("cuid") String cuid,
                                               @Query ("format") String format,
                                               @Query ("size") int size,
                                               @Query ("gender") String gender,
                                               @Query ("age") String age);

        @GET ("/rec/{recType}")
        Call<RecobellData> requestRecobellP001(@Path("recType") String recType,
                                               @Query ("cuid") String cuid,
                                               @Query ("format") String format,
                                               @Query ("pcid") String pcid,
                                               @Query ("size") int size);

        @GET ("/rec/{recType}")
        Call<RecobellData> requestRecobellP001NEW(@Path("recType") String recType,
                                                  @Query ("cuid") String cuid,
                                                  @Query ("format") String format,
                                                  @Query ("pcid") String pcid,
                                                  @Query ("size") int size);

        @GET ("/rec/{recType}")
        Call<RecobellData> requestBestBrandRecobell(@Path("recType") String recType,
                                                    @Query ("cuid") String cuid,
                                                    @Query ("format") String format,
                                                    @Query ("size") int size,
                                                    @Query ("bids") String bids);

        @GET ("/rec/{recType}")
        Call<RecobellData> requestBestBrandRecobellWithPcid(@Path("recType") String recType,
                                                            @Query ("cuid") String cuid,
                                                            @Query ("format") String format,
                                                            @Query ("pcid") String pcid,
                                                            @Query ("size") int size,
                                                            @Query ("bids") String bids);
    }

    /**
     * Each constructor prefers the activity AppManager reports as current over the passed context.
     * Dialogs shown later by actionDone then use that activity when one exists.
     */
    public RecobellRequestAction(Context context, String recType, int size, ResponseCallback resultListener) {
        if (AppManager.getInstance().getCurrentActivity() != null) {
            this.mContextBase = AppManager.getInstance().getCurrentActivity();
        } else this.mContextBase = context;

        this.mRecType = recType;
        this.mSize = size;
        this.mResultListenerBase = resultListener;
    }

    public RecobellRequestAction(Context context, String recType, int size, String pcid, ResponseCallback resultListener) {
        if (AppManager.getInstance().getCurrentActivity() != null) {
            this.mContextBase = AppManager.getInstance().getCurrentActivity();
        } else this.mContextBase = context;

        this.mRecType = recType;
        this.mSize = size;
        this.mPcId = pcid;
        this.mResultListenerBase = resultListener;
    }

    public RecobellRequestAction(Context context, String classType, String recType, int size, ResponseCallback resultListener) {
        if (AppManager.getInstance().getCurrentActivity() != null) {
            this.mContextBase = AppManager.getInstance().getCurrentActivity();
        } else this.mContextBase = context;

        this.mClassType = classType;
        this.mRecType = recType;
        this.mSize = size;
        this.mResultListenerBase = resultListener;
    }

    /**
     * Sets both classType and pcid, so a valid pcid makes run choose the pcid endpoint in the
     * brand or GI0005 branch.
     */
    public RecobellRequestAction(Context context, String classType, String recType, boolean pcidCheck, int size, String pcid, ResponseCallback resultListener) {
        if (AppManager.getInstance().getCurrentActivity() != null) {
            this.mContextBase = AppManager.getInstance().getCurrentActivity();
        } else this.mContextBase = context;

        this.mClassType = classType;
        this.mRecType = recType;
        this.mSize = size;
        this.mPcId = pcid;
        this.mResultListenerBase = resultListener;
    }

    /**
     * gender and age reach the server only through requestRecobellD001. That call is made in the
     * GI0005 branch when mPcId fails isValidString.
     */
    public RecobellRequestAction(Context context, String classType, String recType, int size, String gender, String age, ResponseCallback resultListener) {
        if (AppManager.getInstance().getCurrentActivity() != null) {
            this.mContextBase = AppManager.getInstance().getCurrentActivity();
        } else this.mContextBase = context;

        this.mClassType = classType;
        this.mRecType = recType;
        this.mGender = gender;
        this.mAge = age;
        this.mSize = size;
        this.mResultListenerBase = resultListener;
    }

    /**
     * The brand code fills both mBrandCd and mPcId. In the BrandRecommendProductViewHolder branch,
     * a code that passes isValidString makes run call requestBestBrandRecobellWithPcid, with the
     * same value sent as pcid and as bids.
     */
    public RecobellRequestAction(Context context, String classType, String recType, int size, String mBrandCode, ResponseCallback resultListener) {
        if (AppManager.getInstance().getCurrentActivity() != null) {
            this.mContextBase = AppManager.getInstance().getCurrentActivity();
        } else this.mContextBase = context;

        this.mClassType = classType;
        this.mRecType = recType;
        this.mSize = size;
        this.mBrandCd = mBrandCode;
        mPcId = mBrandCode;
        this.mResultListenerBase = resultListener;
    }

    @Override
    public void run() {
        // With no network, run reports through actionDone and returns before any Retrofit work.
        // mCallBack is never reached on this path.
        if (!checkNetwork()) {
            actionDone(resultType.ACTION_RESULT_ERROR_DISABLE_NETWORK);
            return;
        }

        // Built on the first run with AppGlobals.SERVER_EIGENE_BASE_URL, a Gson converter and the
        // Recobell HTTP client. Later instances reuse it whatever their constructor, so a base URL
        // change after first use has no effect here.
        if (RecobellBaseAction.mRecobelRetrofit == null) {
            RecobellBaseAction.mRecobelRetrofit = new Retrofit.Builder()
                    .baseUrl(AppGlobals.SERVER_EIGENE_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(getRecobellHttpClient())
                    .build();
        }

        // A new service proxy is created on every run, but it is backed by the shared Retrofit
        // instance.
        RecobellService service = mRecobelRetrofit.create(RecobellService.class);
        Call<RecobellData> callRecobell;
        // The match is exact on getSimpleName(), so mClassType must equal a name such as
        // "CurationRecobellViewHolder". Any other string, including the empty default, falls to
        // the login-dependent branch.
        if (mClassType.equals(CurationRecobellViewHolder.class.getSimpleName())) {
            // The curation request sends AppGlobals.recobellExprdItemId as exiids and no user or
            // pcid value.
            callRecobell = service.requestProductRacobell(mRecType, CommonConstants.RACOBELL_SERVER_KEY, "jsonp", mSize, AppGlobals.recobellExprdItemId);
        } else if (mClassType.equals(BrandRecommendProductViewHolder.class.getSimpleName())) {
            // With a valid mPcId the pcid variant is used; otherwise only mBrandCd goes out as
            // bids.
            if (StringValidator.getInstance().isValidString(mPcId)) {
                callRecobell = service.requestBestBrandRecobellWithPcid(mRecType, CommonConstants.RACOBELL_SERVER_KEY, "jsonp", mPcId, mSize, mBrandCd);
            } else {
                callRecobell = service.requestBestBrandRecobell(mRecType, CommonConstants.RACOBELL_SERVER_KEY, "jsonp", mSize, mBrandCd);
            }
        } else if (mClassType.equals(RowTypeGI0005_ProductViewHolder_V2.class.getSimpleName())) {
            if (StringValidator.getInstance().isValidString(mPcId)) {
                // This is the only call that sends format "json"; every other branch sends
                // "jsonp".
                callRecobell = service.requestRecobellP001NEW(mRecType, CommonConstants.RACOBELL_SERVER_KEY, "json", mPcId, mSize);
            } else {
                callRecobell = service.requestRecobellD001(mRecType, CommonConstants.RACOBELL_SERVER_KEY, "jsonp", mSize, mGender, mAge);
            }
        } else {
            // The fallback branch adds userid from AppGlobals.gUserId when logged in. Otherwise it
            // uses the pcid overload with a fixed literal pcid.
            if (AppGlobals.gIsLoginStatus) {
                callRecobell = service.requestLogInProductRacobell(mRecType, CommonConstants.RACOBELL_SERVER_KEY, "jsonp", mSize, AppGlobals.gUserId, AppGlobals.recobellExprdItemId);
            } else {
                callRecobell = service.requestProductRacobell(mRecType, CommonConstants.RACOBELL_SERVER_KEY, "jsonp", mSize, "1515927792788550055", AppGlobals.recobellExprdItemId);
            }
        }

        // enqueue returns at once. The queue moves on only when mCallBack calls actionDone, never
        // from run itself.
        callRecobell.enqueue(mCallBack);
    }

    /**
     * Shared by all calls this instance enqueues. It reads mResultListenerBase and mContextBase,
     * set by the constructor.
     */
    private final Callback<RecobellData> mCallBack = new Callback<RecobellData>() {
        @Override
        public void onResponse(Call<RecobellData> call, Response<RecobellData> response) {
            // RUNNEXT is signalled before the body is examined, so runNext is called for every
            // HTTP response. The checks below only add handling on top of that step.
            actionDone(resultType.ACTION_RESULT_RUNNEXT);
            String contentType = response.headers().get("Content-Type");
            RecobellData responseBody = response.body();
            // When the global bad-server flag is set, the reply is dropped after the queue step,
            // and the listener hears nothing.
            if (AppGlobals.gServerBadStatus) return;

            // 결과가 NULL 이거나 성공하지 못했을때
            if (!checkResponseBody(responseBody)) {
                // 널이면 전문까지 응답을 받지 못한 상황이다
                if (responseBody == null) {
                    // Without a body, the intro screen gets ERROR_INTRO, which calls runNext once
                    // more. Elsewhere the result is NOT_RESPONSE, whose dialog actionDone shows
                    // only on the intro screen.
                    if (AppManager.getInstance().getCurrentActivity() instanceof IntroActivity) {
                        actionDone(resultType.ACTION_RESULT_ERROR_INTRO);
                    } else actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                } else {
                    // Only the two internal-error codes get special treatment. On the intro screen
                    // they become ERROR_INTRO. Any other screen or code becomes ERROR_RESPONSE,
                    // which finishes the whole queue.
                    if (responseBody.getResCd().equals(RESPONSE_SERVER_INTERNAL_ERROR1) || responseBody.getResCd().equals(RESPONSE_SERVER_INTERNAL_ERROR2)) {
                        if (AppManager.getInstance().getCurrentActivity() instanceof IntroActivity) {
                            actionDone(responseBody.getResMsg(), resultType.ACTION_RESULT_ERROR_INTRO, responseBody.getResCd());
                        } else actionDone(responseBody.getResMsg(), resultType.ACTION_RESULT_ERROR_RESPONSE, responseBody.getResCd());
                    } else actionDone(responseBody.getResMsg(), resultType.ACTION_RESULT_ERROR_RESPONSE, responseBody.getResCd());
                }
                return;
            }

            // Reached only when checkResponseBody accepted the body. A non-success HTTP code then
            // gives NOT_RESPONSE whatever the content type, and the listener is not called. Only a
            // success code delivers the body through onResponseResult.
            if (RESPONSE_SUCCESS_CODE != response.code()) {
                //메세지를 받을수 없는 상황 처리
                if (contentType != null && contentType.contains("application/json")) {
                    actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                } else {
                    actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
                }
            } else {
                //정상처리
                if (mResultListenerBase != null)
                    mResultListenerBase.onResponseResult(responseBody);
            }
        }

        @Override
        public void onFailure(Call<RecobellData> call, Throwable t) {
            // Exceptions are matched by the text of their toString. A JSON parse failure finishes
            // the whole queue, and a connection failure advances the queue and tells the listener.
            if (t.toString().contains("MalformedJsonException")) {
                ActionQueue.getInstance().finish();
            } else if (t.toString().contains("ConnectException")) {
                actionDone(resultType.ACTION_RESULT_ERROR_SKIP);
            } else {
                //서킷 브레이커 체크.
                if (AppGlobals.circuitBreakerStatus)
                    actionDone(resultType.ACTION_RESULT_ERROR_NOT_RESPONSE);
            }
        }
    };

    /**
     * Fills in a missing result code with the enum name and a missing message with the generic
     * server error text, then dispatches on the result.
     */
    @Override
    protected void actionDone(String message, resultType result, String resultCode) {
        if (!StringValidator.getInstance().isValidString(resultCode))
            resultCode = result.toString();
        if (!StringValidator.getInstance().isValidString(message)) {
            StringBuilder errorMessage = new StringBuilder();
            UiHelper.appendResString(mContextBase, R.string.str_network_server_error, errorMessage, "\n");
            message = UiHelper.appendResStringAndGet(mContextBase, R.string.str_network_server_error_request_check, errorMessage, "\n");
        }
        // Each case acts on the ActionQueue singleton, shows a dialog, or does both. The message
        // built above is used only by the two dialog cases.
        switch (result) {
            case ACTION_RESULT_RUNNEXT: {
                //다음 아이템 실행
                ActionQueue.getInstance().runNext();
                break;
            }
            case ACTION_RESULT_ERROR_DISABLE_NETWORK: {
                // This check uses UiHelper's current activity, while the callback checks
                // AppManager's. Outside the intro screen, a missing network shows nothing here.
                if (UiHelper.getCurrentActivity() instanceof IntroActivity) {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, message, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null);
                }
                break;
            }
            case ACTION_RESULT_ERROR_NOT_RESPONSE: {
                if (UiHelper.getCurrentActivity() instanceof IntroActivity) {
                    AppManager.getInstance().showCommonOneButtonDialog(mContextBase, message, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null);
                }
                break;
            }
            case ACTION_RESULT_ERROR_RESPONSE: {
                // A server error response calls finish on the queue instead of runNext.
                ActionQueue.getInstance().finish();
                break;
            }
            // This is the only case that calls the listener, when one is set.
            case ACTION_RESULT_ERROR_SKIP: {
                //다음 아이템 실행
                ActionQueue.getInstance().runNext();

                // The listener gets resultCode, already replaced above with the enum name when
                // blank. For example, a ConnectException arrives as "ACTION_RESULT_ERROR_SKIP".
                if (mResultListenerBase != null)
                    mResultListenerBase.onResponseError(resultCode);
                break;
            }
            // Intro errors only step the queue; the built message is not shown.
            case ACTION_RESULT_ERROR_INTRO: {
                //다음 아이템 실행
                ActionQueue.getInstance().runNext();
                break;
            }
        }
    }
}
