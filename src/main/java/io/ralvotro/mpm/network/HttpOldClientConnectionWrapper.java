/*
 * Does the same wrapping for the repackaged HttpClient, delegating to OldHttpClientInterceptor and
 * returning the same client instance.
 */
package io.ralvotro.mpm.network;

import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;

public class HttpOldClientConnectionWrapper {

    public static DefaultHttpClient wrap(DefaultHttpClient client) {
        OldHttpClientInterceptor.setIMQAInterceptor(client);
        return client;
    }
}
