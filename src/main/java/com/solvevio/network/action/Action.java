/*
 * Base for network actions that run as Runnables and report an outcome through actionDone with a
 * resultType. Its constructor lazily builds two static Retrofit instances, one on the plain and
 * one on the SSL base URL. Each has its own OkHttp client that shares one persistent cookie
 * manager and passes every call through an ActionQueue reply interceptor, a device-header
 * interceptor and a status-checking interceptor. checkNetwork and checkResponseBody give
 * subclasses the network and body checks. resetRetrofit drops the instances and clears cookies so
 * that the next Action rebuilds them. ResponseInterceptor records bad HTTP statuses in globals and
 * shows a server-check or circuit-breaker popup.
 */
package com.solvevio.network.action;

import android.content.Context;

import com.solvevio.AritaumApplication;
import com.solvevio.R;
import com.solvevio.common.AppGlobals;
import com.solvevio.data.Notice;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.response.BaseResponse;
import com.solvevio.preference.PreferenceStore;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.Logger;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import io.ralvotro.mpm.network.OkHttpConnectionWrapper;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookiePolicy;
import java.util.concurrent.TimeUnit;

/**
 * Subclasses supply actionDone; the static fields below are shared by every instance, while the
 * header fields belong to each instance.
 */
public abstract class Action implements Runnable {
    protected final String CONTENT_TYPE = "Content-Type";
    protected final String ACCEPT_CONTENT_TYPE = "application/json";
    final String HEADER_APP_TYPE = "APP";
    final String REQUEST_ACCEPT = "accept";
    final String REQUEST_HEADER_TYPE = "x-req-type";
    final String REQUEST_HEADER_DEVICE_NUMBER = "x-dev-num";
    final String REQUEST_HEADER_LOGIN_KEY = "x-login-key";
    final String REQUEST_APP_VER = "x-app-ver";
    final String REQUEST_APP_OS = "X-dev-os";

    /**
     * The resCd value for success; checkResponseBody also accepts a missing resCd or the text null
     * as success.
     */
    public static final String RESPONSE_SUCCESS = "0";
    final String RESPONSE_NEED_LOGIN = "-1";
    protected final String RESPONSE_SERVER_INTERNAL_ERROR1 = "-98";
    protected final String RESPONSE_SERVER_INTERNAL_ERROR2 = "-99";

    /**
     * One manager for the whole process: created by the first client build, installed as the
     * default CookieHandler and handed to every OkHttp cookie jar.
     */
    static PersistentCookieManager mCoreCookieManager;

    // DEFINE ACTION RESULT TYPE
    public enum resultType {
        ACTION_RESULT_RUNNEXT("run_next"), // 실행 성공
        ACTION_RESULT_ERROR_DISABLE_NETWORK("error_disable_network"), // 에러 네트워크 연결 안됨
        ACTION_RESULT_ERROR_NOT_RESPONSE("error_not_response"), // 에러 응답 없음
        ACTION_RESULT_ERROR_RESPONSE("error_response"), // 에러 응답 데이터 이상  ( 도착하지만 데이터 파싱에러 or 0번 응답 코드가 아닐경우 )
        ACTION_RESULT_ERROR_SKIP("error_skip"),
        ACTION_RESULT_ERROR_INTRO("error_intro"), // intro 화면에서의 응답 데이터 오류
        ACTION_RESULT_ERROR_CIRCUIT_BREAKER("error_circuit_breaker"),
        // Results that some actions' actionDone switches handle; no action reports them yet.
        ACTION_RESULT_ERROR("error"),
        ACTION_RESULT_ERROR_NETWORK_FAILED("error_network_failed"),
        ACTION_RESULT_ERROR_INTERNAL("error_internal"),
        ACTION_RESULT_ERROR_SERVER("error_server"),
        ACTION_RESULT_ERROR_PARAMETER("error_parameter"),
        ACTION_RESULT_ERROR_DEFAULT("error_default"),
        ACTION_RESULT_ERROR_UPDATE_NEEDED("error_update_needed"),
        ACTION_RESULT_ERROR_DO_NOTING("error_do_nothing"),
        ACTION_RESULT_CONGRATULATION("congratulation");

        public final String value;

        resultType(String value) {
            this.value = value;
        }
    }

    // CHECK RESULT CODE - Response 의 http status code 검사용
    final int RESPONSE_ERROR_CODE_510 = 510;
    final int RESPONSE_ERROR_CODE_502 = 502;
    final int RESPONSE_ERROR_CODE_503 = 503;
    final int RESPONSE_ERROR_CODE_504 = 504;
    final int RESPONSE_ERROR_CODE_509 = 509;
    final int RESPONSE_ERROR_CODE_508 = 508;

    final int RESPONSE_SUCCESS_CODE = 200;

    // resetRetrofit 완료를 알리는 리스너
    public interface ActionSuccessListener {
        void onSucc();
    }

    // 하위 action 에서 공용으로 사용할 값이 있으면 아래에 변수를 선언하시면 됩니다.
    String mLoginKey = "";
    /**
     * These header values, with mLoginKey above, are set by getDefaultHttpClient, which runs only
     * when a static Retrofit is being built, not for every Action.
     */
    String mDeviceNumber = "";
    String mAppVersion  = "";
    String mAppOs = "";
    String encodeHeader = "";

    private PreferenceStore sharedPreference = new PreferenceStore();

    /**
     * Static, so every Action shares them; the first constructor call that finds one null builds
     * it, and resetRetrofit clears both.
     */
    static retrofit2.Retrofit mRetrofit;
    static retrofit2.Retrofit mRetrofitSSL;

    /**
     * Read by checkNetwork and, from a client's ResponseInterceptor, for the 509 dialog's button
     * text; nothing in this class sets it.
     */
    Context mContextBase;
    ResponseCallback mResultListenerBase;

    /**
     * Shortcut that reports a result with an empty message and code.
     */
    protected final void actionDone(resultType type) {
        actionDone("", type, "");
    }

    protected abstract void actionDone(String message, resultType result, String resultCode);

    // 서버 점검 팝업 이미지 주소
    protected String mSerVerCheckImageUri = "http://cdn.shop.example/UPLOAD/UPLOAD_IMAGE/CNTMGR_01/SEVICE/500_code_popup.jpg";

    /**
     * Each build calls getDefaultHttpClient, which overwrites this Action's header fields and
     * binds a DeviceHeaderInterceptor to this Action; later Actions reuse those clients and keep
     * their own header fields empty.
     */
    Action() {
        if (mRetrofit == null) {
            mRetrofit = new retrofit2.Retrofit.Builder()
                    .baseUrl(AppGlobals.SERVER_BASE_URL)
                    .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                    .client(getDefaultHttpClient())
                    .build();
        }
        // A second getDefaultHttpClient call, so the SSL instance gets its own client but the same
        // static cookie manager.
        if (mRetrofitSSL == null) {
            mRetrofitSSL = new retrofit2.Retrofit.Builder()
                    .baseUrl(AppGlobals.SERVER_SSL_BASE_URL)
                    .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                    .client(getDefaultHttpClient())
                    .build();
        }
    }

    boolean checkNetwork() {
        boolean enabled = CommonUtil.getInstance().isEnabledNetwork(mContextBase);
        if (!enabled) {
            ActionQueue.getInstance().replied(); // nothing is sent, so the queue may go on
        }
        return enabled;
    }

    /**
     * A null body fails. A body passes when resCd is null, RESPONSE_SUCCESS or the text null:
     * resCd 0 returns true, while -1 logs this subclass's name, unregisters every loading progress
     * view and returns false.
     */
    boolean checkResponseBody(BaseResponse responseBody) {
        if (responseBody == null) {
            return false;
        }
        if (responseBody.getResCd() == null || responseBody.getResCd().equals(RESPONSE_SUCCESS) || responseBody.getResCd().equals("null"))
            return true;
        else
        {
            Logger.LogD(String.format("handler::Action::checkResponseBody ====================== start class name : %s", getClass().getSimpleName()));
            AppManager.getInstance().allUnregisterLoadingProgressView();
            return false;
        }
    }

    protected okhttp3.OkHttpClient getDefaultHttpClient() {
        new PreferenceStore();
        mLoginKey = AppGlobals.gLoginKey; // AppGlobals 에서 LoginKey 사용
        mDeviceNumber = AppManager.getInstance().getDecodeData("preference_device_number", "AES256_DEVICE_NUMBER");

        mAppVersion = "3.5.9";

        mAppOs = "AOS";

        PersistentCookieStore cookieStore = new PersistentCookieStore(AritaumApplication.getInstance().getBaseContext());

        // The manager is built once and reused by every later client; if building it throws,
        // AppManager restarts the application from the current activity.
        try {
            if (mCoreCookieManager == null) {
                mCoreCookieManager = new PersistentCookieManager(cookieStore, CookiePolicy.ACCEPT_ALL);
            }
        } catch (Exception ex) {
            AppManager.getInstance().restartApplication(AppManager.getInstance().getCurrentActivity());
        }
        // The same manager backs the OkHttp cookie jar below, so cookies set through java.net and
        // through OkHttp land in one store.
        CookieHandler.setDefault(mCoreCookieManager);

        okhttp3.OkHttpClient.Builder builder = OkHttpConnectionWrapper
                .wrap(new okhttp3.OkHttpClient.Builder());
        // OkHttp retries failed connections itself; connecting and reading each wait up to 30
        // seconds before failing.
        builder.retryOnConnectionFailure(true);
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.connectTimeout(30, TimeUnit.SECONDS);
        builder.cookieJar(new okhttp3.JavaNetCookieJar(mCoreCookieManager));

        // Interceptors added this way run in order, so ResponseInterceptor sits nearest the
        // network and inspects each response before the queue-reply and header interceptors get it
        // back.
        builder.addInterceptor(new ActionQueue.ReplyInterceptor());
        builder.addInterceptor(new DeviceHeaderInterceptor(this));
        builder.addInterceptor(new ResponseInterceptor());

        return builder.build();
    }

    public static void resetRetrofit() {
        resetRetrofit(null);
    }

    /**
     * Clearing the static references makes the next Action constructed rebuild both clients with
     * fresh header values. With a cookie manager the listener is handed to CookieClearingListener
     * for cookie removal; without one it is called right away, if not null.
     */
    public static void resetRetrofit(final ActionSuccessListener resetRetrofitListener) {
        mRetrofit = null;
        mRetrofitSSL = null;

        RecobellBaseAction.mRecobelRetrofit = null;

        if (mCoreCookieManager != null) {
            mCoreCookieManager.removeCookie(new CookieClearingListener(resetRetrofitListener));
        }
        else {
            if (resetRetrofitListener != null) {
                resetRetrofitListener.onSucc();
            }
        }
    }

    /**
     * Puts this Action's device and login headers on every request of the client it built.
     */
    protected class RequestInterceptor implements okhttp3.Interceptor {

        @Override
        public okhttp3.Response intercept(okhttp3.Interceptor.Chain chain) throws IOException {
            okhttp3.Request request = chain.request();
            // header() replaces any header of the same name already on the request instead of
            // adding a second one.
            return chain.proceed(request.newBuilder()
                    .header(REQUEST_ACCEPT, ACCEPT_CONTENT_TYPE)
                    .header(REQUEST_HEADER_TYPE, HEADER_APP_TYPE)
                    .header(REQUEST_HEADER_DEVICE_NUMBER, mDeviceNumber)
                    .header(REQUEST_HEADER_LOGIN_KEY, mLoginKey)
                    .header(REQUEST_APP_VER, mAppVersion)
                    .header(REQUEST_APP_OS, mAppOs)
                    .build());
        }
    }

    /**
     * Its popups go to the screen in front, not to that of the Action that built the client, which
     * may have closed since.
     */
    protected class ResponseInterceptor implements okhttp3.Interceptor {

        @Override
        public okhttp3.Response intercept(okhttp3.Interceptor.Chain chain) throws IOException {

            // The request goes on unchanged; only the returned status is inspected.
            okhttp3.Response response = chain.proceed(chain.request());

            // Once a bad status is recorded, meaning any value above -1, responses pass straight
            // through without another popup until the code is -1 again.
            if (AppGlobals.gResponseErrorCode > -1) {
                return response;
            } else {
                // Reached only with no error code recorded, so a leftover bad-status flag is
                // cleared before this response is judged.
                if (AppGlobals.gServerBadStatus) {
                    AppGlobals.gServerBadStatus = false;
                }

                // Only these six statuses record the code and show a popup; any other status, 200
                // included, stores -1.
                if (response.code() == RESPONSE_ERROR_CODE_510 || response.code() == RESPONSE_ERROR_CODE_502 || response.code() == RESPONSE_ERROR_CODE_503
                        || response.code() == RESPONSE_ERROR_CODE_504 || response.code() == RESPONSE_ERROR_CODE_509 || response.code() == RESPONSE_ERROR_CODE_508) {
                    // Recording the code here is what makes the first branch above skip popups on
                    // later responses.
                    AppGlobals.gResponseErrorCode = response.code();
                    AppGlobals.gServerBadStatus = true;

                    // 510 uses its own popup image; 502, 503 and 504 fall to the last branch with
                    // the default one.
                    if (response.code() == RESPONSE_ERROR_CODE_510) {
                        mSerVerCheckImageUri = "http://cdn.shop.example/UPLOAD/UPLOAD_IMAGE/CNTMGR_01/SEVICE/1500_code_popup.jpg";
                        AppManager.getInstance().showServerCheckNoticePopup(AppManager.getInstance().getCurrentActivity(), mSerVerCheckImageUri);
                    } else if (response.code() == RESPONSE_ERROR_CODE_509) {
                        // circuit breaker error
                        AppGlobals.circuitBreakerStatus = false;
                        try {
                            // A body that is not a JSON object makes getAsJsonObject throw
                            // IllegalStateException, caught below, so no dialog is shown.
                            JsonObject responseObject = JsonParser.parseString(response.body().string()).getAsJsonObject();
                            if (responseObject != null && !responseObject.isJsonNull()) {
                                // The message is read as a string, without JSON quotes; a missing or
                                // null field gives "null", as String.valueOf does for resCd.
                                JsonElement resMsgElement = responseObject.get("resMsg");
                                String resMsg = resMsgElement != null && resMsgElement.isJsonPrimitive() ? resMsgElement.getAsString() : String.valueOf(resMsgElement);
                                // Unlike resMsg, resCd keeps its JSON form, so a string code comes
                                // with its surrounding quote marks.
                                String resCd = String.valueOf(responseObject.get("resCd"));

                                // The dialog goes to the current activity, but its button text
                                // comes from the resources of mContextBase, the Action that built
                                // this client.
                                AppManager.getInstance().showCommonOneButtonDialogCircuitBreaker(AppManager.getInstance().getCurrentActivity(), resMsg, mContextBase.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_APP, null);
                            }
                        } catch (IOException | JsonParseException | IllegalStateException e) {
                            e.printStackTrace();
                        }
                    } else if (response.code() == RESPONSE_ERROR_CODE_508) {
                        exposeServerCheckPopup(response);
                    } else {
                        mSerVerCheckImageUri = "http://cdn.shop.example/UPLOAD/UPLOAD_IMAGE/CNTMGR_01/SEVICE/500_code_popup.jpg";
                        AppManager.getInstance().showServerCheckNoticePopup(AppManager.getInstance().getCurrentActivity(), mSerVerCheckImageUri);
                    }
                } else {
                    AppGlobals.gResponseErrorCode = -1;
                }
            }

            return response;
        }
    }

    /**
     * Copies noticeTime, noticeContents and noticeRange into a Notice, stripping every double
     * quote from their JSON text: a string abc becomes abc, a number 5 stays 5, an explicit JSON
     * null becomes the text null, and an absent field is left unset.
     */
    private void exposeServerCheckPopup(okhttp3.Response response) {
        Notice noticeBean = new Notice();
        JsonObject responseObject;
        try {
            responseObject = JsonParser.parseString(response.body().string()).getAsJsonObject();
            if (responseObject != null && !responseObject.isJsonNull()) {
                if (responseObject.get("noticeTime") != null) {
                    if (String.valueOf(responseObject.get("noticeTime")).contains("\"")) {
                        noticeBean.setNoticeTime(String.valueOf(responseObject.get("noticeTime")).replace("\"", ""));
                    } else {
                        noticeBean.setNoticeTime(String.valueOf(responseObject.get("noticeTime")));
                    }
                }
                if (responseObject.get("noticeContents") != null) {
                    if (String.valueOf(responseObject.get("noticeContents")).contains("\"")) {
                        noticeBean.setNoticeContents(String.valueOf(responseObject.get("noticeContents")).replace("\"", ""));
                    } else {
                        noticeBean.setNoticeContents(String.valueOf(responseObject.get("noticeContents")));
                    }
                }
                if (responseObject.get("noticeRange") != null) {
                    if (String.valueOf(responseObject.get("noticeRange")).contains("\"")) {
                        noticeBean.setNoticeRange(String.valueOf(responseObject.get("noticeRange")).replace("\"", ""));
                    } else {
                        noticeBean.setNoticeRange(String.valueOf(responseObject.get("noticeRange")));
                    }
                }
            }
        } catch (IOException | JsonParseException | IllegalStateException e) {
            e.printStackTrace();
        }
        // Shown even when reading or parsing the body failed, in which case the notice is left empty.
        AppManager.getInstance().showServerCheckNoticePopup(AppManager.getInstance().getCurrentActivity(), noticeBean);
    }
}
