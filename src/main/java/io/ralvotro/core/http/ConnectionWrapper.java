package io.ralvotro.core.http;

import android.os.Message;

import io.ralvotro.core.CoreContext;
import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.Logger;

import java.net.HttpURLConnection;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

/**
 * Wraps an opened HttpURLConnection so the call is timed and handed to HttpCollector when it is
 * disconnected. Use the returned connection in place of the original.
 */
public class ConnectionWrapper {

    /**
     * An https connection gets the HTTPS wrapper; a blacklisted URL is returned unwrapped, as the
     * OkHttp interceptor lets it through unmeasured.
     */
    public static URLConnection wrap(HttpURLConnection conn) {
        // Checked first because an HttpsURLConnection is also an HttpURLConnection. Casting
        // selects the overload that builds the HTTPS wrapper.
        if (conn instanceof HttpsURLConnection) {
            return wrap((HttpsURLConnection) conn);
        }
        if (isFiltered(conn)) {
            return conn;
        }
        // Filtered URLs return above, so every wrapper built here is timed and collected.
        IMQAHttpURLConnection wrapped = new IMQAHttpURLConnection(conn);
        // The HTTP wrapper starts with an empty record, so it is filled from the URL before the
        // start message stamps the start time.
        wrapped.initHttpData();
        wrapped.networkCallback.complete(startMessage());
        return wrapped;
    }

    public static URLConnection wrap(HttpsURLConnection conn) {
        if (isFiltered(conn)) {
            return conn;
        }
        IMQAHttpsURLConnection wrapped = new IMQAHttpsURLConnection(conn);
        // The HTTPS wrapper has no record until the start message creates and fills it.
        wrapped.networkCallback.complete(startMessage());
        return wrapped;
    }

    /**
     * Message 102 opens the record and stamps its start time, so calls that never call connect()
     * themselves, such as Volley's, are still timed.
     */
    private static Message startMessage() {
        // Built directly rather than obtained from a Handler, since it is passed straight to
        // complete.
        Message msg = new Message();
        msg.what = 102;
        return msg;
    }

    private static boolean isFiltered(HttpURLConnection conn) {
        // Matched against the full URL text, query string included.
        if (CoreContext.getInstance().getOption().getURLBlacklist().isFilteredURL(conn.getURL().toString())) {
            Logger.d("Common", LogOption.Type.NETWORK, "ConnectionWrapper", "Filtered URL");
            return true;
        }
        return false;
    }
}
