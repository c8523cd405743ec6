/*
 * Gives its subclasses an OkHttp client builder with 3-second timeouts, a persistent cookie
 * manager installed as the process-wide CookieHandler, and three interceptors. It also holds one
 * static Retrofit slot shared by every subclass, plus two request format strings.
 */
package com.solvevio.network.action;

import com.solvevio.AritaumApplication;
import com.solvevio.common.AppGlobals;
import com.solvevio.preference.PreferenceStore;
import com.solvevio.utils.AppManager;

import io.ralvotro.mpm.network.OkHttpConnectionWrapper;

import java.net.CookieHandler;
import java.net.CookiePolicy;
import java.util.concurrent.TimeUnit;

import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

abstract class RecobellBaseAction extends Action {
    static Retrofit mRecobelRetrofit;

    final String REQUEST_FORMAT = "jsonp";
    final String REQUEST_FORMAT_JSON = "json";

    RecobellBaseAction() {
    }

    ////////////////////////////////////////////////////////////////////
    // Recobell 요청에 사용할 HttpClient 생성
    ////////////////////////////////////////////////////////////////////
    OkHttpClient getRecobellHttpClient() {

        // 파일기록 관리 선언
        PreferenceStore prefStore = new PreferenceStore();

        // 로그인 키와 디바이스 번호 설정
        mLoginKey = AppGlobals.gLoginKey;
        // The login key and device number are reloaded into inherited fields on every client
        // build; the device number is read through AppManager's decode helper.
        mDeviceNumber = AppManager.getInstance().getDecodeData("preference_device_number",
                "AES256_DEVICE_NUMBER");

        // 쿠키 정책 변경(common)
        PersistentCookieStore cookieStore = new PersistentCookieStore(AritaumApplication.getInstance().getBaseContext());
        // The cookie manager is created only once and then reused; if construction throws, the app
        // is restarted from the current activity.
        if (mCoreCookieManager == null) {
            try {
                mCoreCookieManager = new PersistentCookieManager(cookieStore, CookiePolicy.ACCEPT_ALL);
            } catch(Exception e) {
                AppManager.getInstance().restartApplication(AppManager.getInstance().getCurrentActivity());
            }
        }
        // 쿠키 매니저 설정(common)
        CookieHandler.setDefault(mCoreCookieManager);

       // The builder is passed through OkHttpConnectionWrapper.wrap first, so every setting below
       // applies to the wrapped builder.
       OkHttpClient.Builder mHttpClientBuilder =
                OkHttpConnectionWrapper.wrap(new OkHttpClient.Builder());

        // 네트워크 에러시 재시도 always (공통)
        mHttpClientBuilder.retryOnConnectionFailure(true);

        // 서버 응답 시간 초과시
        mHttpClientBuilder.readTimeout(3L, TimeUnit.SECONDS);
        // Both read and connect time out after 3 seconds, and connection failures are retried.
        mHttpClientBuilder.connectTimeout(3L, TimeUnit.SECONDS);
        mHttpClientBuilder.cookieJar(new JavaNetCookieJar(mCoreCookieManager));

        // 인터셉터 추가
        mHttpClientBuilder.addInterceptor(new ActionQueue.ReplyInterceptor());
        // OkHttp runs application interceptors in the order they were added: ReplyInterceptor,
        // then ServerFailoverInterceptor bound to this action, then RequestInterceptor.
        mHttpClientBuilder.addInterceptor(new ServerFailoverInterceptor(this));

        // 모든 요청에 적용되는 인터셉터 설정
        mHttpClientBuilder.addInterceptor(new Action.RequestInterceptor());

        // Build
        return mHttpClientBuilder.build();
    }
}
