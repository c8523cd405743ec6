/*
 * Wraps an existing HttpURLConnection, forwards each overridden call to it, and builds one
 * HttpData record per request with host, port, path, method, status, timing and an optional addon
 * header. connect stamps the start time, and getResponseCode or getInputStream mark the response
 * as read. disconnect then sends message 101 to networkCallback. That step reads the status and
 * headers from the wrapped connection, hands the record to HttpCollector once isComplete is true,
 * and clears it. Message 102 rebuilds a cleared record through initHttpData and captures the
 * request properties, so httpData is state shared by connect, initHttpData and both callback
 * paths.
 */
package io.ralvotro.core.http;

import android.annotation.SuppressLint;
import android.os.Message;

import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.security.Permission;
import java.util.List;
import java.util.Map;

public class IMQAHttpURLConnection extends HttpURLConnection{
    /**
     * Starts as a fresh record without URL details; the 101 path sets it to null once collected,
     * and after that only a 102 message rebuilds it.
     */
    HttpData httpData = new HttpData();

    private boolean isDump = false;
    /**
     * Every overridden method works on this connection rather than on the inherited state of this
     * object.
     */
    private HttpURLConnection conn;
    /**
     * Set once getResponseCode or getInputStream has returned or thrown. Until then disconnect
     * cancels a request that is unsent or in flight, and reading its status would send it or wait
     * for it.
     */
    private volatile boolean responseRead = false;

    public IMQAHttpURLConnection(HttpURLConnection conn) {
        // The superclass needs a URL, so the wrapped connection's URL is passed; the request
        // itself is carried by conn.
        super(conn.getURL());
        this.conn = conn;
    }


    @Override
    public void addRequestProperty(String field, String newValue) {

        conn.addRequestProperty(field, newValue);

    }

    @Override
    public void connect() throws IOException {
        Logger.d("Common", LogOption.Type.NETWORK,"HttpConnection", "connect");

        // The start time is stamped only after the wrapped connect returns, so connection setup is
        // not counted, and a connect that throws leaves it unset.
        conn.connect();

        httpData.startTime = System.currentTimeMillis();

    }

    @Override
    public void disconnect() {
        Logger.d("Common", LogOption.Type.NETWORK,"HttpConnection", "disconnect");
        Message msg = new Message();
        msg.what = 101;
        // Message 101 is sent only once a response has been read, so the callback's
        // getResponseCode reuses that response rather than sending or awaiting the request.
        if (responseRead)
            networkCallback.complete(msg);
        // The wrapped connection is closed after the callback because the callback still reads its
        // response code and headers.
        conn.disconnect();
    }

    @Override
    public boolean getAllowUserInteraction() {
        return conn.getAllowUserInteraction();
    }

    @Override
    public int getConnectTimeout() {
        return conn.getConnectTimeout();
    }

    @Override
    public Object getContent() throws IOException {

        return conn.getContent();
    }

    @Override
    public String getContentEncoding() {

        return conn.getContentEncoding();
    }

    @Override
    public int getContentLength() {
        return conn.getContentLength();
    }


    @SuppressLint("NewApi")
    @Override
    public long getContentLengthLong() {
        // Lint's API-level check is suppressed; this relies on the platform's HttpURLConnection
        // having the long variant.
        return conn.getContentLengthLong();
    }

    @Override
    public String getContentType() {

        return conn.getContentType();
    }

    @Override
    public long getDate() {
        return conn.getDate();
    }

    @Override
    public boolean getDefaultUseCaches() {

        return conn.getDefaultUseCaches();
    }

    @Override
    public boolean getDoInput() {

        return conn.getDoInput();
    }

    @Override
    public boolean getDoOutput() {

        return conn.getDoOutput();
    }

    @Override
    public InputStream getErrorStream() {

        return conn.getErrorStream();
    }

    @Override
    public long getExpiration() {

        return conn.getExpiration();
    }

    @Override
    public String getHeaderField(int pos) {

        return conn.getHeaderField(pos);
    }

    @Override
    public long getHeaderFieldDate(String field, long defaultValue) {

        return conn.getHeaderFieldDate(field, defaultValue);
    }

    @Override
    public int getHeaderFieldInt(String field, int defaultValue) {

        return conn.getHeaderFieldInt(field, defaultValue);
    }

    @Override
    public String getHeaderFieldKey(int posn) {

        return conn.getHeaderFieldKey(posn);
    }

    @SuppressLint("NewApi")
    @Override
    public long getHeaderFieldLong(String name, long Default) {
        return conn.getHeaderFieldLong(name, Default);
    }

    @Override
    public Map<String, List<String>> getHeaderFields() {

        return conn.getHeaderFields();
    }

    @Override
    public long getIfModifiedSince() {

        return conn.getIfModifiedSince();
    }

    @Override
    public InputStream getInputStream() throws IOException {

        try {
            return conn.getInputStream();
        } finally {
            // The flag is set in finally, so a read that throws still counts; a later disconnect
            // then reports the request, and the callback records -1 if its own status read throws.
            responseRead = true;
        }
    }

    @Override
    public boolean getInstanceFollowRedirects() {
        return conn.getInstanceFollowRedirects();
    }

    @Override
    public long getLastModified() {

        return conn.getLastModified();
    }

    @Override
    public OutputStream getOutputStream() throws IOException {

        return conn.getOutputStream();
    }

    @Override
    public Permission getPermission() throws IOException {

        return conn.getPermission();
    }

    @Override
    public int getReadTimeout() {
        return conn.getReadTimeout();
    }

    @Override
    public String getRequestMethod() {

        return conn.getRequestMethod();
    }

    @Override
    public Map<String, List<String>> getRequestProperties() {

        return conn.getRequestProperties();
    }

    @Override
    public String getRequestProperty(String field) {

        return conn.getRequestProperty(field);
    }

    @Override
    public int getResponseCode() throws IOException {

        try {
            return conn.getResponseCode();
        } finally {
            // Same rule as getInputStream: success or failure marks the response as read.
            responseRead = true;
        }
    }

    @Override
    public String getResponseMessage() throws IOException {

        return conn.getResponseMessage();
    }

    @Override
    public URL getURL() {

        return conn.getURL();
    }

    @Override
    public boolean getUseCaches() {

        return conn.getUseCaches();
    }

    /**
     * Fills host, path, protocol and port from the wrapped URL; httpData must be non-null before
     * this is called.
     */
    public void initHttpData() {

        URL url = conn.getURL();

        httpData.hostName = url.getHost();
        httpData.pathName = url.getPath();
        httpData.protocol = url.getProtocol();
        httpData.port = url.getPort();

        // -1 means the URL named no port: protocol http gets 80 and any other protocol gets 443,
        // so an http URL without a port records 80.
        if (httpData.port == -1) {
            if (httpData.protocol.equals("http")) {
                httpData.port = 80;
            } else {
                httpData.port = 443;
            }
        }

        Logger.d("Common", LogOption.Type.NETWORK,"HTTPDATA INIT", httpData.toString());
    }

    /**
     * Public so holders of this wrapper can post steps; msg.what picks 101 (finish) or 102
     * (request set up), and any other code only logs.
     */
    public NetworkCallback networkCallback = new NetworkCallback() {
        @Override
        public void complete(Message msg) {
            Logger.d("Common", LogOption.Type.NETWORK,"CALLBACK", "101");
            switch (msg.what) {
                // response finished: collect status, timing and addon header
                case 101:
                    try {
                        // The record was already collected and cleared, so a repeated 101 does
                        // nothing.
                        if (httpData == null)
                            return;
                        httpData.method = conn.getRequestMethod();
                        // Appending an empty string turns the code into text, for example 200
                        // becomes "200".
                        httpData.status = conn.getResponseCode() + "";


                    } catch (IOException e) {
                        // A failed status read records -1, and the end time and header scan still
                        // run.
                        httpData.status = "-1";
                    }

                    httpData.endTime = System.currentTimeMillis();

                    Map<String, List<String>> header=conn.getHeaderFields();
                    // Any exception from the addon lookup or parsing is swallowed, so the status
                    // and timing are still logged and collected.
                    try{
                        String responseKey = AddonFinder.getResponseKey();
                        for(String name: header.keySet())
                        {
                            // The null key, which HttpURLConnection uses for the status line, is
                            // skipped.
                            if(name==null)
                                continue;
                            // Names are upper-cased before the comparison, so this matches only
                            // when the response key from AddonFinder has no lower-case letters.
                            if(name.toUpperCase().equals(responseKey))
                            {
                                String tmp = conn.getHeaderField(name);
                                if(tmp == null)
                                    continue;
                                // Each matching name replaces the addon data on the record, so the
                                // last match wins.
                                AddonData addonData = AddonFinder.getAddon();
                                addonData.setData(tmp);
                                httpData.setAddonData(addonData);
                            }
                        }
                    }catch(Exception e){

                    }




                    Logger.d("Common", LogOption.Type.NETWORK ,"HTTPDATA", httpData.toString());
                    // An incomplete record is kept, so a later 101 can fill and collect it.
                    if (httpData.isComplete()) {

                        HttpCollector.collect(httpData);
                        // Clearing it stops the same record from being collected twice.
                        httpData = null;
                    }
                    break;
                // request headers set: make sure data exists and record start
                case 102:

                    if (httpData == null) {
                        httpData = new HttpData();
                        // A record cleared by an earlier 101 is rebuilt here with URL details but
                        // no start time.
                        initHttpData();

                    }
                    httpData.params = conn.getRequestProperties().toString();
                    // A start time already stamped by connect is kept; zero means none was set.
                    if (httpData.startTime == 0)
                        httpData.startTime = System.currentTimeMillis();
                    break;
            }
        }
    };


    @Override
    public void setAllowUserInteraction(boolean newValue) {

        conn.setAllowUserInteraction(newValue);
    }

    @Override
    public void setChunkedStreamingMode(int chunkLength) {

        conn.setChunkedStreamingMode(chunkLength);
    }

    @Override
    public void setConnectTimeout(int timeoutMillis) {

        conn.setConnectTimeout(timeoutMillis);
    }

    @Override
    public void setDefaultUseCaches(boolean newValue) {

        conn.setDefaultUseCaches(newValue);
    }

    @Override
    public void setDoInput(boolean newValue) {

        conn.setDoInput(newValue);
    }

    @Override
    public void setDoOutput(boolean newValue) {

        conn.setDoOutput(newValue);
    }

    @Override
    public void setFixedLengthStreamingMode(int contentLength) {

        conn.setFixedLengthStreamingMode(contentLength);
    }

    @SuppressLint("NewApi")
    @Override
    public void setFixedLengthStreamingMode(long contentLength) {

        conn.setFixedLengthStreamingMode(contentLength);

    }

    @Override
    public void setIfModifiedSince(long newValue) {

        conn.setIfModifiedSince(newValue);
    }

    @Override
    public void setInstanceFollowRedirects(boolean followRedirects) {

        conn.setInstanceFollowRedirects(followRedirects);
    }

    @Override
    public void setReadTimeout(int timeoutMillis) {

        conn.setReadTimeout(timeoutMillis);
    }

    @Override
    public void setRequestMethod(String method) throws ProtocolException {

        conn.setRequestMethod(method);
    }


    @Override
    public void setRequestProperty(String field, String newValue) {

        conn.setRequestProperty(field, newValue);

    }

    @Override
    public void setUseCaches(boolean newValue) {

        conn.setUseCaches(newValue);
    }

    @Override
    public String toString() {
        return conn.toString();
    }

    @Override
    public boolean usingProxy() {
        return conn.usingProxy();
    }


    @Override
    public Object getContent(Class[] classes) throws IOException {
        return conn.getContent(classes);
    }


    @Override
    public String getHeaderField(String key) {

        return conn.getHeaderField(key);
    }


}
