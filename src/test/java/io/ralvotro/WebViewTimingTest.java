/*
 * Checks web timing records: a page timing string sent through the ImqaBridge JavaScript
 * interface, and the HTTP request timing that MPMWebviewInterface reports for a WebViewClient. The
 * page record carries the body as sent, the bridge's txId, the foreground activity's name and a
 * metaData copy of the latest resource sample.
 */
package io.ralvotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import io.ralvotro.core.IMQAOption;
import io.ralvotro.mpm.collector.CollectingThread;
import io.ralvotro.mpm.network.MPMWebviewInterface;
import io.ralvotro.mpm.network.webview.WebviewInterface;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * A page's timing sent through the "ImqaBridge" JavaScript interface that the app's web
 * activity adds to its WebView.
 */
public class WebViewTimingTest extends SdkTestCase {

    public static class EventWebActivity extends Activity {
    }

    @Test
    public void pageTimingFromTheBridgeIsRecordedWithTheAppsState() throws Exception {
        IMQAOption option = Sdk.options(collector);
        // The bridge adds the latest resource sample to each page record.
        option.setResourceTracing(true);
        option.setBatteryCollect(false);
        // A 1000 ms sampling interval lets the first resource sample arrive soon within the await.
        option.setDumpInterval(1000);
        Sdk.start(app, option);
        Robolectric.buildActivity(EventWebActivity.class).setup();

        WebView webView = new WebView(app);
        webView.addJavascriptInterface(new WebviewInterface(), "ImqaBridge");
        // Robolectric's shadow returns the object registered under the name, so the test calls the
        // same bridge the WebView holds.
        WebviewInterface bridge = (WebviewInterface) shadowOf(webView).getJavascriptInterface("ImqaBridge");
        // Until a sample exists there is no memory data to add, so the test waits for one before
        // sending.
        Sdk.await("resource sample", () -> CollectingThread.activeShallowDumpData != null);

        String page = "{\"url\":\"https://www.shop.example/event/1\",\"loadTime\":420}";
        bridge.send(page);

        JSONObject record = Sdk.awaitRecords(app, collector, "webview", 1).get(0);
        assertEquals(page, record.getString("body"));
        assertEquals(bridge.getTxId(), record.getString("txId"));
        assertEquals("EventWebActivity", record.getString("activity_name"));
        JSONObject meta = new JSONObject(record.getString("metaData"));
        // memory.max above zero shows the sample was added, not an empty placeholder.
        assertTrue(meta.toString(), meta.getJSONObject("memory").getLong("max") > 0);
    }

    @Test
    @SuppressWarnings("deprecation")
    public void pageRequestWithoutAPathIsTimedAsTheRootPath() throws Exception {
        IMQAOption option = Sdk.options(collector);
        // Turns on HTTP timing for WebView page requests, which this test needs.
        option.setWebViewHttp(true);
        Sdk.start(app, option);
        WebViewClient client = new WebViewClient();

        MPMWebviewInterface.urlStart(client, "https://www.shop.example", "GET");
        MPMWebviewInterface.urlEnd(client, "https://www.shop.example", 200);

        JSONObject record = Sdk.awaitRecords(app, collector, "http", 1).get(0);
        assertEquals("www.shop.example", record.getString("host_name"));
        // A URL with no path is recorded with the path "/".
        assertEquals("/", record.getString("path_name"));
        assertEquals("200", record.getString("status"));
    }
}
