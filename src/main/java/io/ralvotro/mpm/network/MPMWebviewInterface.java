/*
 * Times page loads and HTTP requests made inside WebViews, and hands each finished one to the
 * collector as an HttpResponseData. Native WebViewClient callbacks call urlStart to store a parsed
 * HttpData with a start time in the static requestSet. Entries are keyed first by the client's
 * System.identityHashCode and then by the exact URL string. A later urlEnd with the same client id
 * and URL adds the status and end time, saves the record and drops the entry. JavaScript injected
 * by loadEndJavascript wraps XMLHttpRequest, so finished XHRs report back through the
 * @JavascriptInterface urlEnd with the client id built into the script. Every recording path
 * returns early when the option's getBuildType() is true or getWebViewHttp() is false, while
 * requestHttp separately fetches a page on a worker thread and loads the HTML into the WebView.
 */
package io.ralvotro.mpm.network;

import app.helpers.UiHelper;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import io.ralvotro.core.CoreContext;
import io.ralvotro.core.dump.HttpResponseData;
import io.ralvotro.core.http.HttpData;
import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.Logger;
import io.ralvotro.mpm.collector.BehaviorFileManager;
import io.ralvotro.mpm.collector.CollectorManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * MPM Webview interface
 *
 * @deprecated
 */
@Deprecated
public class MPMWebviewInterface {
    /**
     * Pending requests: the outer key is System.identityHashCode of a WebViewClient, and the inner
     * key is the full URL string exactly as passed to urlStart. An entry lives from urlStart until
     * a matching urlEnd, or until onPageStarted or clearMap drops the whole client; a URL that
     * never gets a matching end stays here.
     */
    private static HashMap<Integer, Map<String, HttpData>> requestSet = new HashMap<>();
    /**
     * Message code the requestHttp worker uses to signal the fetched HTML to its Handler; the
     * callback only acts on messages whose what equals this value. Inside the worker a local
     * String named response shadows this field, which is why the send side qualifies it as
     * MPMWebviewInterface.response.
     */
    private static int response = 200;

    /**
     * Discards every pending request recorded for this client.
     */
    private static void clearMap(WebViewClient webView) {
        requestSet.get(System.identityHashCode(webView));
        requestSet.remove(System.identityHashCode(webView));
    }
    @SuppressLint("NewApi")
    public static String loadEndJavascript(WebViewClient client, WebView webView, String html) {
        String script;
        // The client's identity hash is spliced in as a numeric literal, so the page reports
        // against the same requestSet key that native urlStart used.
        script = UiHelper.newBuilderWith("javascript: "
                + "console.log('IMQAMpmAgent javascript init'); "
                + "console.log(new Date()); "
                + "var getLocationData = function() {"
                + "     var locationInfo = {"
                + "         pathname : window.location.pathname,"
                + "         host : window.location.host,"
                + "         protocol : window.location.protocol.split(':')[0],"
                + "         startTime : window.performance.timing.navigationStart,"
                + "         endTime : window.performance.timing.loadEventEnd,"
                + "         takeTime : window.performance.timing.loadEventEnd - window.performance.timing.navigationStart,"
                + "         domainLookupTime : window.performance.timing.domainLookupEnd - window.performance.timing.domainLookupStart,"
                + "         domTime : window.performance.timing.domComplete - window.performance.timing.domLoading,"
                + "         responseTime : window.performance.timing.responseEnd - window.performance.timing.responseStart"
                + "     };"
                + "     return locationInfo;"
                + " };"
                + " var getHttpData = function() {"
                + "     var originOpen = XMLHttpRequest.prototype.open;"
                + "      var originSend = XMLHttpRequest.prototype.send;"
                + "      XMLHttpRequest.prototype.open = function(method, url, async, o, r) {"
                + "          this._method = method;"
                + "          this._url = url;"
                + "          originOpen.call(this, method, url, async, o, r);"
                + "     };"
                + "     XMLHttpRequest.prototype.send = function(post) {"
                + "         function getHttpTime() {"
                + "             if (4 == self.readyState) {"
                + "                 var locationInfo = getLocationData();"
                + "                 console.log(locationInfo.endTime);"
                + "                 var endTime = (new Date).getTime();"
                + "                 var loadTime = endTime - startTime;"
                + "                 var httpInfo = {"
                + "                     method: method,"
                + "                     url: url,"
                + "                     latency: loadTime.toString(),"
                + "                     httpStatusCode: self.status.toString(),"
                + "                     responseDataSize: self.responseText.length"
                + "                 };"

                + "                 ImqaBridge.urlEnd(")
                .append(System.identityHashCode(client))
                .append(","
                + "                    locationInfo.protocol," + "                    locationInfo.host,"
                + "                    httpInfo.url,"
                + "                    httpInfo.httpStatusCode,"
                + "                    endTime+'');"

                + "             }"
                + "         };"
                + "         var self = this;"
                + "         var method = this._method;"
                + "         var url = this._url;"
                + "         var startTime = (new Date).getTime();"
                + "         this.addEventListener('readystatechange', getHttpTime, !1);"
                + "         originSend.call(this, post);"
                + "     };"
                + " };"
                + " getHttpData();")
                .toString();
        // A javascript: URL passed to loadUrl runs the script in the current page instead of
        // navigating away.
        webView.loadUrl(script);

        return script;
    }

    /**
     * Drops all pending requests of this client when a new page starts, so starts left over from
     * the previous page are never matched or saved.
     */
    public static void onPageStarted(WebViewClient webViewClient) {
        requestSet.remove(System.identityHashCode(webViewClient));
    }

    private static HttpData parseName(String url, String method) {
        url.split("://");
        int index = url.indexOf("://");
        String protocol = index < 0 ? "" : url.substring(0, index);
        // With no scheme the protocol is empty and the host is read from index 0, so
        // "example.com/x" gives host "example.com" and path "/x".
        index = index < 0 ? 0 : index + 3;
        int startIndex;
        int endIndex ;
        // If no slash follows the host, the whole rest of the string is the host and the path is
        // empty.
        endIndex = url.indexOf("/", index);
        if (endIndex < 0) {
            endIndex = url.length();
        }
        String hostName = url.substring(index, endIndex);
        startIndex = endIndex;
        String pathName = url.substring(startIndex);
        if (pathName.equals("")) {
            pathName = "/";
        }
        HttpData httpData = new HttpData();
        httpData.setProtocol(protocol);
        httpData.setHostName(hostName);
        httpData.setPathName(pathName);
        httpData.setMethod(method);
        return httpData;
    }

    private static int parseErrorCode(int errorCode, String description) {
        return 0;
    }
    /**
     * API 21 overload for HTTP error responses: logs every request and response header, then ends
     * the pending request using the server's Date header as the end time. If no response header
     * key equals "Date" with that exact case, nothing is ended and the request stays pending.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void receivedError(WebViewClient webView, WebResourceRequest request, WebResourceResponse errorResponse) {
        if (CoreContext.getInstance().getOption().getBuildType() || !CoreContext.getInstance().getOption().getWebViewHttp()) {
            return;
        }
        String url = request.getUrl().toString();
        Map<String, String> headers = request.getRequestHeaders();
        for(String key: headers.keySet()) {
            String  value = headers.get(key);
            Logger.d("MPM", LogOption.Type.NETWORK, "Webview Error request header", UiHelper.concat(key, " : ", value));
        }

        // The headers variable is reused for the response headers after the request headers have
        // been logged.
        headers = errorResponse.getResponseHeaders();
        for(String key: headers.keySet()) {
            String  value = headers.get(key);
            Logger.d("MPM", LogOption.Type.NETWORK, "Webview Error response header", UiHelper.concat(key, " : ", value));
            if (key.equals("Date")) {
                // Date(String) is the deprecated parser, and a value it cannot parse throws
                // IllegalArgumentException out of this callback. An HTTP Date has one-second
                // resolution, so latency measured against it is coarse.
                Date date = new Date(value);
                urlEnd(System.identityHashCode(webView), request.getUrl().toString(), errorResponse.getStatusCode(), date.getTime());
            }
        }
    }

    /**
     * API 21 overload that takes the URL and method from the WebResourceRequest and records the
     * start through the String overload.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void urlStart(WebViewClient webViewClient, WebResourceRequest request) {
        Logger.d("MPM", LogOption.Type.NETWORK, "Webview Start Client ID", System.identityHashCode(webViewClient) + ", " + request.getUrl().toString());
        urlStart(webViewClient, request.getUrl().toString(), request.getMethod());
    }
    /**
     * Bridge entry that builds and saves a complete record from values the page supplies, without
     * touching requestSet. The whole authority becomes the host name. For "example.com:8443" the
     * port becomes 8443; without a colon it stays 80 whatever the scheme. Non-numeric port, start
     * or end strings throw NumberFormatException.
     */
    @JavascriptInterface
    public void saveNetwork(String mScheme, String mMethod, String mAuthority, String mPath, String mStatus, String mStart, String mEnd) {
        String hostName = mAuthority;
        int port = 80;
        String[] hostArray = hostName.split(":");
        if (hostArray.length > 1) {
            port = Integer.valueOf(hostArray[1]);
        }

        HttpData data = new HttpData();
        data.setMethod(mMethod);
        data.setProtocol(mScheme);
        data.setHostName(hostName);
        data.setPathName(mPath);
        data.setPort(port);
        data.setStatus(mStatus);
        data.setStartTime(Long.valueOf(mStart));
        data.setEndTime(Long.valueOf(mEnd));

        Logger.d("MPM", LogOption.Type.NETWORK, "Network Data", data.toString());
        saveNetwork(data);
    }
    @JavascriptInterface
    public void urlEnd(String mClientId, String mScheme, String mAuthority, String mPath, String mStatus, String mEnd) {
        urlEnd(Integer.valueOf(mClientId), UiHelper.concat(mScheme, "://", mAuthority, mPath), Integer.valueOf(mStatus), Long.valueOf(mEnd));
    }
    /**
     * Ends a pending request, stamping it with the current wall-clock time.
     */
    public static void urlEnd(WebViewClient webViewClient, String url, int status) {
        urlEnd(webViewClient, url, status, System.currentTimeMillis());
    }
    /**
     * Converts the client to its identity hash so the call reaches the same requestSet entry that
     * urlStart created.
     */
    public static void urlEnd(WebViewClient webViewClient, String url, int status, long endTime) {
        urlEnd(System.identityHashCode(webViewClient), url, status, endTime);
    }
    /**
     * Fetches tempUrl on a new thread with HttpURLConnection and, once a final response is read,
     * loads its body into webView as base64 UTF-8 HTML. The Handler below binds to the calling
     * thread's Looper and the result is delivered there, so this must be called on a thread that
     * has a Looper. Does nothing when the option gate is off.
     */
    public static void requestHttp(WebView webView, String tempUrl) {
        if (!CoreContext.getInstance().getOption().getBuildType() && CoreContext.getInstance().getOption().getWebViewHttp()) {
            // Read here, on the calling thread, so the worker can send the WebView's own
            // User-Agent on redirect requests without touching the WebView from a background
            // thread.
            String userAgent = webView.getSettings().getUserAgentString();
            Logger.d("MPM", LogOption.Type.NETWORK, "IMQAMpmAgent Thread Name", Thread.currentThread().getName());
            Handler.Callback hanlderCallback = new Handler.Callback() {
                @Override
                public boolean handleMessage(Message message) {
                    Logger.d("MPM", LogOption.Type.NETWORK, "Handler Thread Name", Thread.currentThread().getName());
                    // Ignores any message whose what is not the response code; returning true
                    // marks every message as handled.
                    if (message.what == response) {
                        Logger.d("MPM", LogOption.Type.NETWORK, "TEST", (String)message.obj);
                        // The body is base64-encoded so that loadData does not misread characters
                        // such as '#' or '%' in the HTML.
                        webView.loadData(Base64.encodeToString(((String)message.obj).getBytes(StandardCharsets.UTF_8), Base64.NO_PADDING), "text/html; charset=UTF-8", "base64");
                    }
                    return true;
                }
            };
            // A Handler built without an explicit Looper uses the current thread's Looper, and
            // this constructor throws if that thread has none.
            final Handler handler = new Handler(hanlderCallback);
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    Logger.d("MPM", LogOption.Type.NETWORK, "Temp Thread Name", Thread.currentThread().getName());
                    try {
                        URL url = new URL(tempUrl);
                        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                        // Only this first connection gets automatic redirects and the 3 s connect
                        // timeout; connections opened for manual redirects keep their defaults.
                        connection.setInstanceFollowRedirects(true);
                        connection.setConnectTimeout(3000);
                        StringBuilder builder = new StringBuilder();

                        boolean isRedirect = true;
                        // Runs once per hop. A 301, 302 or 303 that still reaches here, such as a
                        // redirect the connection does not follow itself, is followed by hand. Any
                        // other status ends the loop after its body is read.
                        while(isRedirect) {
                            Logger.d("MPM", LogOption.Type.NETWORK, "HTML Header test", connection.getResponseMessage());
                            Logger.d("MPM", LogOption.Type.NETWORK, "HTML Header test", connection.getResponseCode() + "");
                            Logger.d("MPM", LogOption.Type.NETWORK, "HTML Header test", connection.getURL().toString());
                            isRedirect = false;
                            int status = connection.getResponseCode() ;
                            if(status == HttpURLConnection.HTTP_MOVED_TEMP
                                    || status == HttpURLConnection.HTTP_MOVED_PERM
                                    || status == HttpURLConnection.HTTP_SEE_OTHER){
                                // The Referer sent to the next hop is only the previous host name,
                                // not its full URL.
                                String referer = connection.getURL().getHost();
                                String redirectUrl = connection.getHeaderField("Location");
                                isRedirect = true;
                                // getHeaderField returns only one Set-Cookie value, the last one,
                                // and that value is forwarded as the Cookie header of the next
                                // request.
                                String cookies = connection.getHeaderField("Set-Cookie");

                                connection = (HttpURLConnection) new URL(redirectUrl).openConnection();
                                connection.setRequestProperty("Cookie", cookies);
                                connection.addRequestProperty("Accept-Language", "utf-8");
                                connection.addRequestProperty("User-Agent", userAgent);
                                connection.addRequestProperty("Referer", referer);
                            } else {
                                int responseCode = connection.getResponseCode();
                                InputStream inputStream;
                                BufferedReader buffer;
                                String response;
                                boolean isGzip = false;
                                String encodingType = "";
                                // Any status other than 200 is read from the error stream, so
                                // error pages are still loaded into the WebView.
                                if (responseCode != 200) {
                                    inputStream = connection.getErrorStream();
                                } else {
                                    inputStream = connection.getInputStream();
                                }

                                response = connection.getResponseMessage();

                                // Scans the response headers only to detect gzip: header names are
                                // compared case-insensitively, but the value must be exactly
                                // "gzip".
                                Iterator keys = connection.getHeaderFields().keySet().iterator();
                                while (keys.hasNext()) {
                                    String headerKey = (String)keys.next();
                                    Logger.d("MPM", LogOption.Type.NETWORK, "HTTP Header List",  headerKey + " : " + connection.getHeaderField(headerKey));
                                    // HttpURLConnection reports the status line under a null key,
                                    // which must be skipped before toLowerCase.
                                    if (headerKey == null) {
                                        continue;
                                    }
                                    if (headerKey.toLowerCase().equals("content-encoding")) {
                                        if (connection.getHeaderField(headerKey).equals("gzip")) {
                                            encodingType = connection.getHeaderField(headerKey);
                                        }
                                    }
                                }
                                // A gzip body is inflated before decoding; every body is decoded
                                // as UTF-8, whatever charset the response declares.
                                if (encodingType != null && encodingType.equals("gzip")) {
                                    buffer = new BufferedReader(new InputStreamReader(new GZIPInputStream(inputStream), "UTF-8"));
                                } else {
                                    buffer = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                                }

                                String line;
                                // readLine strips line terminators, so each line is rejoined with
                                // '\n': CRLF becomes LF and a trailing newline is always added.
                                while ((line = buffer.readLine()) != null) {
                                    builder.append(line).append('\n');
                                }
                                inputStream.close();
                                Logger.d("MPM", LogOption.Type.NETWORK, "HTML TEST", builder.toString());
                                // Hands the HTML to the Handler's thread; if any exception is
                                // thrown above, nothing is sent and the WebView is left unchanged.
                                Message message = new Message();
                                message.what = MPMWebviewInterface.response;
                                message.obj = builder.toString();
                                handler.sendMessage(message);
                            }
                        }
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            thread.start();
        }
    }

    public static void urlStart(WebViewClient webViewClient, String url, String method) {
        if (CoreContext.getInstance().getOption().getBuildType() || !CoreContext.getInstance().getOption().getWebViewHttp()) {
            return;
        }
        // A client seen for the first time gets a fresh inner map, which is only stored in
        // requestSet by the put below.
        Map<String, HttpData> webViewRequest = requestSet.get(System.identityHashCode(webViewClient));
        if (webViewRequest == null) {
            webViewRequest = new HashMap<String, HttpData>();
        }
        HttpData data = webViewRequest.get(url);
        if (data == null) {
            data = parseName(url, method);
            data.setStartTime(System.currentTimeMillis());
            webViewRequest.put(url, data);
            requestSet.remove(System.identityHashCode(webViewClient));
            requestSet.put(System.identityHashCode(webViewClient), webViewRequest);
        }
    }

    /**
     * Completes a pending request by client id and exact URL: sets the end time and the status as
     * a decimal string, saves the record, then removes it so a second end for the same URL is
     * ignored. An end with no matching start, or one arriving after onPageStarted cleared the
     * client, records nothing.
     */
    public static void urlEnd(int webViewClient, String url, int status, long endTime) {
        if (CoreContext.getInstance().getOption().getBuildType() || !CoreContext.getInstance().getOption().getWebViewHttp()) {
            return;
        }
        Logger.d("MPM", LogOption.Type.NETWORK, "Webview End Client ID", webViewClient + ", " + url);
        Map<String, HttpData> webViewRequest = requestSet.get((webViewClient));
        if (webViewRequest != null) {
            Logger.d("MPM", LogOption.Type.NETWORK, "RequestSet_size", UiHelper.newBuilderWith("").append(webViewRequest.size()).toString());
            HttpData data = webViewRequest.get(url);
            Logger.d("MPM", LogOption.Type.NETWORK, "Before Network Data IS NULL", (data == null) + "");
            if (data != null) {
                data.setEndTime(endTime);
                data.setStatus(status + "");
                Logger.d("MPM", LogOption.Type.NETWORK, "Network Data", data.toString());

                saveNetwork(data);
                webViewRequest.remove(url);
            }
        }
    }
    /**
     * Error overload without a response: ends the pending request for mainFrame with status 0 and
     * the current time. The error code and description do not affect what is saved.
     */
    public static void receivedError(WebViewClient webViewClient, String mainFrame, int i, String mDescription) {
        parseErrorCode(i, mDescription);
        urlEnd(System.identityHashCode(webViewClient), mainFrame, 0, System.currentTimeMillis());
    }
    /**
     * Final option check before collection; the bridge saveNetwork reaches this point without any
     * earlier check.
     */
    private static void saveNetwork(HttpData data) {
        if (CoreContext.getInstance().getOption().getBuildType() || !CoreContext.getInstance().getOption().getWebViewHttp()) {
            return;
        }
        HttpResponseData httpResponseData = new HttpResponseData(data);
        // Tags the record with the transaction id of the behavior that is current at save time,
        // not the one current when the request started.
        httpResponseData.setBehaviorTxId(BehaviorFileManager.getInstance().getCurrentBehavior().getBehaviorTxId());
        CollectorManager.getInstance().collect(httpResponseData);
    }

}
