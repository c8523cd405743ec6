/*
 * OkHttp interceptor that times each request around chain.proceed and passes an HttpData record to
 * HttpCollector. The full URL string, scheme included, is checked against the blacklist, and
 * matching requests are forwarded untouched and not recorded. Otherwise the request may gain the
 * JSON screen-stats addon header. After the response returns, host, encoded path, method, port,
 * protocol, status and times are recorded, plus any addon response header.
 */
package io.ralvotro.mpm.network;

import io.ralvotro.core.CoreContext;
import io.ralvotro.core.dump.Resource.activity.ActivityStack;
import io.ralvotro.core.http.AddonData;
import io.ralvotro.core.http.AddonFinder;
import io.ralvotro.core.http.HttpCollector;
import io.ralvotro.core.http.HttpData;
import io.ralvotro.core.store.IMQADatabaseManager;
import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.Logger;

import java.io.IOException;
import java.text.DecimalFormat;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MPMInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Logger.d("MPM", "Called MPMInterceptor");

        String filteredURL = request.url().toString();
        if (CoreContext.getInstance().getOption().getURLBlacklist().isFilteredURL(filteredURL)) {
            Logger.d("MPM", "Filtered URL Okhttp!!!!!");
            return chain.proceed(request);
        } else {
            if (CoreContext.getInstance().getOption().isHttpAddon()) {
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

                // OkHttp requests are immutable, so the header is added by building a new request
                // with the same method and body; header replaces any existing value for that name.
                request = request.newBuilder()
                        .header(AddonFinder.getRequestKey(), addonObject.toString())
                        .method(request.method(), request.body()).build();
            }
            HttpUrl url = request.url();
            Logger.d("MPM", LogOption.Type.NETWORK, "Interceptor", "URL : " + url);
            String host = url.host();
            // encodedPath excludes the query, and unlike the Apache interceptor no params are
            // recorded here.
            String path = url.encodedPath();

            String method = request.method();
            // HttpUrl.port gives the scheme's default, 80 or 443, when the URL has no explicit
            // port.
            int port = url.port();
            Logger.d("MPM", LogOption.Type.NETWORK, "Interceptor", "Method : " + method);

            // Start and end bracket only chain.proceed; if it throws, the IOException propagates
            // and nothing is recorded.
            long start = System.currentTimeMillis();
            Response response = chain.proceed(request);
            long end = System.currentTimeMillis();

            DecimalFormat decimal = new DecimalFormat("0.#");
            decimal.setMinimumFractionDigits(1);

            Logger.d("MPM", LogOption.Type.NETWORK, "Interceptor", String.format("Received response for %s in %sms%n%s",
                    response.request().url(),
                    decimal.format((end - start) / 10.0),
                    response.headers()));

            Logger.d("MPM", LogOption.Type.NETWORK, "Interceptor", "Status : " + response.code());
            Logger.d("MPM", LogOption.Type.ALWAYS, "Interceptor", "Protocol : " + response.protocol());
            Logger.d("MPM", LogOption.Type.ALWAYS, "Interceptor", "SCHEME : " + url.scheme());
            Logger.d("MPM", LogOption.Type.ALWAYS, "Interceptor", "isHttp : " + url.isHttps());

            HttpData httpData = new HttpData();
            // This stores the negotiated protocol string such as "http/1.1" or "h2", not the
            // scheme that the Apache interceptor stores.
            httpData.setProtocol(response.protocol().toString());
            httpData.setPort(port);
            httpData.setMethod(method);
            httpData.setHostName(host);
            httpData.setPathName(path);
            httpData.setStatus(response.code() + "");
            httpData.setStartTime(start);
            httpData.setEndTime(end);

            if (CoreContext.getInstance().getOption().isHttpAddon()) {

                AddonData addonData = AddonFinder.getAddon();

                String responseAddonKey = AddonFinder.getResponseKey();

                // Names are upper-cased before comparing with the response key; headers().get
                // returns the last value of a repeated header.
                for (String headerName : response.headers().names()) {
                    if (headerName.toUpperCase().equals(responseAddonKey)) {
                        addonData.setData(response.headers().get(headerName));
                        httpData.setAddonData(addonData);
                    }
                }
            }
            if (httpData.isComplete()) {

                HttpCollector.collect(httpData);
            }

            return response;
        }
    }
}
