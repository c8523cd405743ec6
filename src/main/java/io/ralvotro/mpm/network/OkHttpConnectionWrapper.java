/*
 * Adds an MPMInterceptor as a network interceptor to the caller's OkHttpClient.Builder and returns
 * that same builder for chaining.
 */
package io.ralvotro.mpm.network;

import okhttp3.OkHttpClient;

public class OkHttpConnectionWrapper   {
    public static OkHttpClient.Builder wrap(OkHttpClient.Builder builder) {

        // Connection로 넘길 객체를 intercept로 wrapping한다.
        builder.addNetworkInterceptor(new MPMInterceptor());
        return  builder;
    }
}
