/*
 * Registers a request interceptor and a response interceptor on a DefaultHttpClient to time and
 * record each HTTP exchange. The request side builds an HttpData from the Host header and the
 * request line, stamps the start time and stores the record in the HttpContext under IMQA_ATTR.
 * When the HTTP addon option is on, it also attaches a JSON header with render statistics for the
 * current screen. The response side reads that record back, fills in protocol, port, status, end
 * time and query, and may attach addon data taken from a response header. It then passes the
 * record to HttpCollector if the record is complete, and both sides skip any URL the blacklist
 * filters.
 */
package io.ralvotro.mpm.network;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpException;
import cz.msebera.android.httpclient.HttpHost;
import cz.msebera.android.httpclient.HttpRequest;
import cz.msebera.android.httpclient.HttpRequestInterceptor;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.HttpResponseInterceptor;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.impl.client.RequestWrapper;
import cz.msebera.android.httpclient.protocol.HttpContext;

import io.ralvotro.core.CoreContext;
import io.ralvotro.core.dump.Resource.activity.ActivityStack;
import io.ralvotro.core.http.AddonData;
import io.ralvotro.core.http.AddonFinder;
import io.ralvotro.core.http.HttpCollector;
import io.ralvotro.core.http.HttpData;
import io.ralvotro.core.http.URLBlacklist;
import io.ralvotro.core.store.IMQADatabaseManager;
import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.Logger;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class OldHttpClientInterceptor {
    /**
     * Context attribute key that carries the HttpData from the request interceptor to the response
     * interceptor of the same exchange.
     */
    public static String IMQA_ATTR= "imqa_attr";
    public static void setIMQAInterceptor(DefaultHttpClient httpClient) {
        httpClient.addRequestInterceptor(new HttpRequestInterceptor() {
            @Override
            public void process(HttpRequest httpRequest, HttpContext httpContext) throws HttpException, IOException {
                // Keeps only the host part of the Host header, so "a.b:8080" becomes "a.b".
                String url = httpRequest.getFirstHeader("Host").getValue().split(":")[0];
                URLBlacklist blackList =
                        CoreContext.getInstance().getOption().getURLBlacklist();
                Logger.d("MPM", LogOption.Type.NETWORK, "[Network filter]", "Called IMQAInterceptor");
                // The blacklist sees host plus the raw URI, including any query, e.g. "a.b" and
                // "/v1/x?q=1" give "a.b/v1/x?q=1".
                url += httpRequest.getRequestLine().getUri();
                if (url.equals("") || blackList.isFilteredURL(url)) {
                    Logger.d("MPM", LogOption.Type.NETWORK, "[Network filter]", "Filtered");
                    // Returning before the attribute is set means the response interceptor finds
                    // no HttpData and records nothing for this request.
                    return;
                }

                HttpData httpData = new HttpData();

                httpData.setHostName(httpRequest.getFirstHeader("Host").getValue().split(":")[0]);
                // The stored path drops the query string, so "/v1/x?q=1" is stored as "/v1/x".
                httpData.setPathName(httpRequest.getRequestLine().getUri().split("\\?")[0]);
                httpData.setMethod(httpRequest.getRequestLine().getMethod());
                // start_time
                httpData.setStartTime(System.currentTimeMillis());
                // Must happen on every unfiltered request, since the response interceptor relies
                // on this attribute to correlate timing.
                httpContext.setAttribute(IMQA_ATTR, httpData);

                if (CoreContext.getInstance().getOption().isHttpAddon()) {
                    String screenName = ActivityStack.getInstance().getCurrentActivity();
                    // Average and p95 render values for the screen currently on top of the
                    // activity stack travel to the server in the header set below.
                    int screenAvg = IMQADatabaseManager.getInstance().getRenderAvg(screenName);
                    int screenP95 = IMQADatabaseManager.getInstance().getRenderP95(screenName);
                    JSONObject object = new JSONObject();
                    try {
                        object.put("ScreenName", screenName);
                        object.put("ScreenAvg", screenAvg);
                        object.put("ScreenP95", screenP95);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    httpRequest.setHeader(AddonFinder.getRequestKey(), object.toString());
                }

            }
        });
        httpClient.addResponseInterceptor(new HttpResponseInterceptor() {
            @Override
            public void process(HttpResponse httpResponse, HttpContext httpContext) throws HttpException, IOException {
                HttpData httpData = (HttpData) httpContext.getAttribute(IMQA_ATTR);
                // "http.request" and "http.target_host" are the standard HttpClient
                // execution-context keys for the sent request and its target host.
                RequestWrapper request = (RequestWrapper) httpContext.getAttribute("http.request");
                HttpHost targetHost = (HttpHost) httpContext.getAttribute(
                        "http.target_host");

                URLBlacklist blackList =
                        CoreContext.getInstance().getOption().getURLBlacklist();
                Logger.d("MPM", LogOption.Type.NETWORK, "[Network filter]", "Called IMQAInterceptor");
                // no data when the request interceptor filtered this request
                if (httpData == null) {
                    return;
                }
                String url = httpData.getHostName();
                // Rebuilds the same host-plus-URI string that the request side checked, so the
                // blacklist decision is applied again at response time.
                url += request.getRequestLine().getUri();
                if (url.equals("") || blackList.isFilteredURL(url)) {
                    Logger.d("MPM", LogOption.Type.NETWORK, "[Network filter]", "Filtered");
                    return;
                }

                // A missing target host or scheme is treated as plain http.
                if (targetHost != null && targetHost.getSchemeName() != null && targetHost.getSchemeName().equals("https")) {
                    // A port of -1 is replaced by the scheme default, 443 here or 80 below; any
                    // other port is kept.
                    if (httpData.getPort() == -1) {
                        httpData.setPort(443);
                    }
                    httpData.setProtocol("https");
                } else {
                    if (httpData.getPort() == -1) {
                        httpData.setPort(80);
                    }
                    httpData.setProtocol("http");
                }

                // http_status_code
                httpData.setStatus(httpResponse.getStatusLine().getStatusCode() + "");
                // response_time
                httpData.setEndTime(System.currentTimeMillis());
                // param
                httpData.setParams(request.getURI().getQuery());

                if (CoreContext.getInstance().getOption().isHttpAddon()) {
                    AddonData data = AddonFinder.getAddon();
                    String key = AddonFinder.getResponseKey();
                    Header[] headers = httpResponse.getAllHeaders();
                    for(Header header : headers) {
                        // The header name is upper-cased before comparison, and each later match
                        // overwrites the value set by an earlier one.
                        if (header.getName().toUpperCase().equals(key)) {
                            data.setData(header.getValue());
                            httpData.setAddonData(data);
                        }
                    }
                }
                // Records that HttpData does not report as complete are dropped without being
                // collected.
                if (httpData.isComplete()) {
                    HttpCollector.collect(httpData);
			    }
            }
        });
    }

}
