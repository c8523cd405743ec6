/*
 * Sends GET calls through OkHttp, a wrapped HttpURLConnection and Volley to the local collector's
 * shop paths, and checks the "http" records the SDK writes for them. awaitCall polls Sdk.records
 * until a record with the given path appears. find makes a single pass and returns null when there
 * is none. The negative tests rely on records being written in order: they wait for a later call's
 * record, then assert that the earlier call's record is absent.
 */
package io.ralvotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;

import io.ralvotro.core.IMQAOption;
import io.ralvotro.core.http.ConnectionWrapper;
import io.ralvotro.mpm.IMQAMpmAgent;
import io.ralvotro.mpm.network.OkHttpConnectionWrapper;
import io.ralvotro.mpm.network.VolleyConnectionWrapper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;
import org.junit.Test;

/**
 * Network timing of the three HTTP stacks the SDK wraps, each called against the local
 * server the way the app (or a Volley user) builds its client.
 */
public class NetworkTimingTest extends SdkTestCase {

    /**
     * find runs inside the poll and again for the return value; both calls scan the records
     * present at that moment.
     */
    private JSONObject awaitCall(String path) throws Exception {
        Sdk.await("http record of " + path, () -> find(path) != null);
        return find(path);
    }

    private JSONObject find(String path) throws Exception {
        for (JSONObject record : Sdk.records(app, collector, "http")) {
            // path_name holds the path without the query: the call to home?i_iNowPageNo=1 is found
            // under /api/v2/app/contents/home.
            if (record.getString("path_name").equals(path)) {
                return record;
            }
        }
        return null;
    }

    private void assertTimed(JSONObject record) throws Exception {
        assertEquals("127.0.0.1", record.getString("host_name"));
        // Host and port must be those of the collector's URL, not defaults.
        assertEquals(collector.port(), record.getInt("port"));
        assertEquals("GET", record.getString("method"));
        assertEquals("200", record.getString("status"));
        // Only the order of the times is checked, since a local call can start and end within the
        // same millisecond.
        assertTrue(record.getLong("end_time") >= record.getLong("start_time"));
    }

    private String get(String path) throws Exception {
        // wrap takes and returns the builder, so the wrapping is in place before build. A new
        // client is built for each call.
        OkHttpClient client = OkHttpConnectionWrapper.wrap(new OkHttpClient.Builder()).build();
        try (Response response = client.newCall(new Request.Builder().url(collector.shop(path)).build()).execute()) {
            // Reading the body completes the call, and try-with-resources closes the response.
            return response.body().string();
        }
    }

    @Test
    public void okHttpCallOfTheAppsActionClientIsTimed() throws Exception {
        Sdk.start(app, Sdk.options(collector));
        get("/api/v2/app/contents/home?i_iNowPageNo=1");

        JSONObject record = awaitCall("/api/v2/app/contents/home");
        assertTimed(record);
        assertEquals("http/1.1", record.getString("protocol"));
    }

    @Test
    public void wrappedHttpUrlConnectionIsTimedWhenDisconnected() throws Exception {
        Sdk.start(app, Sdk.options(collector));
        // The cast to HttpURLConnection relies on the http URL from collector.shop. The wrapped
        // result is cast back later so that disconnect can be called.
        URLConnection connection = ConnectionWrapper.wrap((HttpURLConnection) new URL(collector.shop("/api/v2/app/contents/popup")).openConnection());
        connection.connect();
        try (InputStream in = connection.getInputStream()) {
            // The whole answer is read before disconnect, which is what produces the record.
            while (in.read() != -1) {
                // read the whole answer
            }
        }
        ((HttpURLConnection) connection).disconnect();

        assertTimed(awaitCall("/api/v2/app/contents/popup"));
    }

    @Test
    public void wrappedHttpUrlConnectionDisconnectedBeforeItsAnswerIsNotSent() throws Exception {
        Sdk.start(app, Sdk.options(collector));
        URLConnection connection = ConnectionWrapper.wrap((HttpURLConnection) new URL(collector.shop("/api/v2/app/contents/events")).openConnection());
        connection.connect();
        ((HttpURLConnection) connection).disconnect();
        get("/api/v2/app/contents/best");
        // Written in order: the cancelled call, had it been sent and recorded, comes first.
        awaitCall("/api/v2/app/contents/best");
        // events was connected but disconnected before its answer was read, so it must have no
        // record.
        assertEquals(null, find("/api/v2/app/contents/events"));
    }

    @Test
    public void volleyRequestThroughTheHurlStackIsTimed() throws Exception {
        Sdk.start(app, Sdk.options(collector));
        RequestQueue queue = VolleyConnectionWrapper.wrap();
        queue.add(new StringRequest(com.android.volley.Request.Method.GET, collector.shop("/api/v2/app/contents/best"), response -> {
        }, error -> {
        }));

        assertTimed(awaitCall("/api/v2/app/contents/best"));
        // Stops the queue's dispatcher threads so that they do not outlive the test.
        queue.stop();
    }

    @Test
    public void callsAreNotRecordedWhenBlacklistedOrWhenHttpTracingIsOff() throws Exception {
        IMQAOption option = Sdk.options(collector);
        // The blacklist entry is host, port and path, without a scheme or query.
        option.getURLBlacklist().addBlacklistURL("127.0.0.1:" + collector.port() + "/api/v2/app/contents/events");
        Sdk.start(app, option);
        get("/api/v2/app/contents/events");
        get("/api/v2/app/contents/best");
        // Written in order: the private call, had it been recorded, comes before the public one.
        awaitCall("/api/v2/app/contents/best");
        assertEquals(null, find("/api/v2/app/contents/events"));

        Sdk.newProcess(app);
        option = Sdk.options(collector);
        option.setHttpTracing(false);
        Sdk.start(app, option);
        get("/api/v2/app/contents/sampling");
        // Records are written in the order they are collected, so once a later click record is
        // written, a record of the call would be too.
        IMQAMpmAgent.getInstance().startEvent("marker", "onClick");
        IMQAMpmAgent.getInstance().endEvent("marker", "onClick");
        // The click record is the marker; a record of the earlier call would have to come before
        // it.
        Sdk.awaitRecords(app, collector, "event", 1);
        assertEquals(null, find("/api/v2/app/contents/sampling"));
    }
}
