/*
 * Attaches the Apache HttpClient request and response interceptors to a client and returns that
 * same client.
 */
package io.ralvotro.mpm.network;

import org.apache.http.impl.client.DefaultHttpClient;

public class HttpLegacyConnectionWrapper {

    public static DefaultHttpClient wrap(DefaultHttpClient client) {
        HttpClientInterceptor.setIMQAInterceptor(client);
        return client;
    }
}
