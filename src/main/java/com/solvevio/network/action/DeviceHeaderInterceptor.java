/*
 * Adds fixed and device-specific headers to every request passing through an OkHttp chain, taking
 * the device number, login key, app version and OS from the Action given at construction.
 */
package com.solvevio.network.action;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

// 요청마다 기기/로그인 정보 헤더를 추가
public final class DeviceHeaderInterceptor implements Interceptor {
    final public Action action;

    public DeviceHeaderInterceptor(Action action){
        this.action = action;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // The Action fields are read again on each request, so later changes appear on the next
        // call, and header() replaces any existing header with the same name.
        return chain.proceed(request.newBuilder().header("accept", "application/json").header("x-req-type", "APP")
                .header("x-dev-num", action.mDeviceNumber).header("x-login-key", action.mLoginKey)
                .header("x-app-ver", action.mAppVersion).header("X-dev-os", action.mAppOs)
                .method(request.method(), request.body()).build());
    }
}
