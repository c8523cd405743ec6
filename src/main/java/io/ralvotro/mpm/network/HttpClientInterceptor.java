/*
 * Instruments an Apache DefaultHttpClient with a request and response interceptor pair that times
 * each call and hands a filled HttpData record to HttpCollector. The request interceptor skips
 * blacklisted host-plus-URI strings. For other requests it records host, path, method and start
 * time, and stores the record in the HttpContext under IMQA_ATTR. With the addon option on, it
 * also adds a JSON header of screen render stats. The response interceptor reads that record back,
 * fills in scheme, default port, status, end time, query and any addon response header, then
 * collects it.
 */
package io.ralvotro.mpm.network;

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

import org.apache.http.Header;
import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.RequestWrapper;
import org.apache.http.protocol.HttpContext;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpClientInterceptor {

    /**
     * Context key shared by both interceptors; the response side finds the record only if the
     * request side stored it under this same key in the same HttpContext.
     */
    public static String IMQA_ATTR = "imqa_attr";

    /**
     * Each call appends another interceptor pair to the client, so calling it twice on one client
     * would run both pairs for every request.
     */
    public static void setIMQAInterceptor(final DefaultHttpClient httpclient) {
        httpclient.addRequestInterceptor(new HttpRequestInterceptor() {
            @Override
            public void process(final HttpRequest request, final HttpContext context)
                    throws HttpException, IOException {
                // The port is stripped from the Host header, so "h:8080" becomes "h"; the
                // blacklist then sees host plus request URI with no scheme.
                String host = request.getFirstHeader("Host").getValue().split(":")[0];
                URLBlacklist urlBlacklist = CoreContext.getInstance().getOption().getURLBlacklist();
                Logger.d("MPM", LogOption.Type.NETWORK, "[Network filter]", "Called IMQAInterceptor");
                String filteredURL = host + request.getRequestLine().getUri();
                if (!filteredURL.equals("") && !urlBlacklist.isFilteredURL(filteredURL)) {
                    HttpData httpData = new HttpData();
                    httpData.setHostName(host);
                    // The query string is cut off, so "/a/b?x=1" is stored as "/a/b"; the query is
                    // recorded later on the response side.
                    httpData.setPathName(request.getRequestLine().getUri().split("\\?")[0]);
                    httpData.setMethod(request.getRequestLine().getMethod());
                    httpData.setStartTime(System.currentTimeMillis());
                    context.setAttribute(IMQA_ATTR, httpData);
                    // The header value is a JSON object holding the current screen name and its
                    // render average and p95 from the local database; a JSONException is only
                    // printed, and the header is still set with whatever fields were put.
                    if (CoreContext.getInstance().getOption().isHttpAddon()){
                        String screenName = ActivityStack.getInstance().getCurrentActivity();
                        int imqaAvg = IMQADatabaseManager.getInstance().getRenderAvg(screenName);
                        int imqaP95 = IMQADatabaseManager.getInstance().getRenderP95(screenName);

                        JSONObject addonObject = new JSONObject();

                        try {
                            addonObject.put("ScreenName", screenName);
                            addonObject.put("ScreenAvg", imqaAvg);
                            addonObject.put("ScreenP95", imqaP95);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        request.setHeader(AddonFinder.getRequestKey(),addonObject.toString());

                    }
                } else {
                    Logger.d("MPM", LogOption.Type.NETWORK, "[Network filter]","Filtered");
                    return;
                }
            }
        });
        httpclient.addResponseInterceptor(new HttpResponseInterceptor() {
            @Override
            public void process(final HttpResponse response, final HttpContext context)
                    throws HttpException, IOException {
                HttpData httpData = (HttpData) context.getAttribute(IMQA_ATTR);
                // "http.request" and "http.target_host" are the context attribute names HttpClient
                // uses for the executed request and the target host.
                RequestWrapper request = (RequestWrapper) context.getAttribute("http.request");
                HttpHost host = (HttpHost) context.getAttribute("http.target_host");
                URLBlacklist urlBlacklist = CoreContext.getInstance().getOption().getURLBlacklist();
                Logger.d("MPM", LogOption.Type.NETWORK, "[Network filter]", "Called IMQAInterceptor");
                // No data is stored for requests the request interceptor filtered out
                if (httpData == null) {
                    return;
                }
                String filteredURL = httpData.getHostName() + request.getRequestLine().getUri();
                if (!filteredURL.equals("") && !urlBlacklist.isFilteredURL(filteredURL)) {
                    // Protocol comes from the target host's scheme; a stored port of -1 is
                    // replaced by the scheme default, 443 for https and 80 otherwise, including
                    // when host is null.
                    if (host != null && host.getSchemeName() != null && host.getSchemeName().equals("https")) {
                        if (httpData.getPort() == -1) httpData.setPort(443);
                        httpData.setProtocol("https");
                    } else {
                        if (httpData.getPort() == -1) httpData.setPort(80);
                        httpData.setProtocol("http");
                    }
                    httpData.setStatus(response.getStatusLine().getStatusCode()+"");
                    httpData.setEndTime(System.currentTimeMillis());
                    // getQuery returns null when the URI has no query, so params may be null.
                    httpData.setParams(request.getURI().getQuery());
                    if (CoreContext.getInstance().getOption().isHttpAddon()){
                        AddonData addonData = AddonFinder.getAddon();

                        String responseAddonKey = AddonFinder.getResponseKey();

                        Header[] headers = response.getAllHeaders();
                        for (Header header : headers) {
                            // Header names are upper-cased before comparison with the response
                            // key; each match sets its value on the same AddonData and attaches it
                            // to the record.
                            if (header.getName().toUpperCase().equals(responseAddonKey)){
                                addonData.setData(header.getValue());
                                httpData.setAddonData(addonData);
                            }
                        }
                    }

                    // Only records that HttpData reports as complete are collected; others are
                    // dropped without logging.
                    if (httpData.isComplete()) {
                        HttpCollector.collect(httpData);
                    }
                } else {
                    Logger.d("MPM", LogOption.Type.NETWORK,"[Network filter]", "Filtered");
                    return;
                }

            }
        });
    }
}
