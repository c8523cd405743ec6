package io.ralvotro.mpm.network.url;

import android.os.Message;

import io.ralvotro.core.http.IMQAHttpURLConnection;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

/**
 * The connection MPMURLStreamHandler hands out: the platform's own connection for the URL, timed
 * like one wrapped by ConnectionWrapper.
 */
public class MPMHttpURLConnection extends IMQAHttpURLConnection {

    public MPMHttpURLConnection(URL url) throws IOException {
        this(url, null);
    }

    public MPMHttpURLConnection(URL url, Proxy proxy) throws IOException {
        super(open(url, proxy));
        initHttpData();
        Message msg = new Message();
        // Sent at construction, after initHttpData and before the caller has configured or
        // connected anything.
        msg.what = 102;
        networkCallback.complete(msg);
    }

    /**
     * The URL is parsed again from its text, so it gets the platform's handler rather than the
     * MPM handler it came in with.
     */
    private static HttpURLConnection open(URL url, Proxy proxy) throws IOException {
        URL platformUrl = new URL(url.toExternalForm());
        // Only http and https URLs yield an HttpURLConnection; any other scheme fails this cast
        // with ClassCastException.
        return (HttpURLConnection) (proxy == null ? platformUrl.openConnection() : platformUrl.openConnection(proxy));
    }
}
