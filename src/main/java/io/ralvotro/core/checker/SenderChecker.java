/*
 * Sends one HTTP request on its own thread and reports through a callback whether the server
 * answered 200 OK. The constructor fixes the URL, body, method and callback. run then calls
 * uploadTask, which opens the connection, writes the body gzip-compressed as JSON, and reads and
 * logs any response lines; run then disconnects and calls the callback. isUploaded starts false
 * and is set true only on a 200 response, so any exception or other status reports false. The
 * callback is called once per run, on this thread.
 */
package io.ralvotro.core.checker;

import static io.ralvotro.core.util.LogOption.Type.ALWAYS;

import io.ralvotro.core.util.Logger;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.zip.GZIPOutputStream;

public class SenderChecker extends Thread {
    public static final String TAG = "SenderChecker";

    public interface  SenderCallback {
        public void next(boolean isUploaded);
    }
    public static final String POST = "POST";
    public static final String GET = "GET";
    /**
     * Written by uploadTask and read by run on the same thread, after uploadTask returns or
     * throws.
     */
    private boolean isUploaded = false;
    private SenderCallback callback;
    private String serverUrl = "";
    private String method = GET;
    private String testString = "{\"testKey\":\"testValue\"}";

    public SenderChecker(String serverUrl, String testString, String method, SenderCallback callback) {
        this.serverUrl = serverUrl;
        // Only the exact strings "POST" and "GET" are accepted; anything else, including null or
        // lowercase "post", leaves the default GET.
        if(POST.equals(method) || GET.equals(method)) {
            this.method = method;
        }
        this.testString = testString;
        this.callback = callback;
    }

    private HttpURLConnection uploadTask(String api, String data)
            throws MalformedURLException, ProtocolException, UnsupportedEncodingException, IOException {
        HttpURLConnection connection;
        Logger.d("Common", ALWAYS, TAG, "Get Connection");
        URL url = new URL(api);
        connection = (HttpURLConnection) url.openConnection();

        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setRequestMethod(this.method);
        // Both timeouts are 20,000 ms, so a silent server ends the check with an IOException after
        // about 20 seconds in the connect or read phase.
        connection.setConnectTimeout(20000);
        connection.setReadTimeout(20000);

        connection.setRequestProperty("Cache-Control", "no-cache");
        connection.setRequestProperty("Content-Type", "application/json");
        // This header declares the body as gzip-compressed, which matches the GZIPOutputStream
        // wrapper below.
        connection.setRequestProperty("Content-Encoding", "gzip");
        connection.setRequestProperty("Accept", "application/json");

        OutputStream stream = connection.getOutputStream();
        BufferedOutputStream buffer = new BufferedOutputStream(new GZIPOutputStream((stream)));
        Logger.d("Common", ALWAYS, TAG, "Stream output");
        buffer.write(data.getBytes(), 0, data.length());
        buffer.flush();
        // Closing the buffered stream also closes the gzip stream and writes its trailer; the body
        // must be complete before getResponseCode waits for the reply.
        buffer.close();
        stream.close();

        InputStream inputStream;
        // Any status other than exactly 200, including 201 or 204, counts as not uploaded.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            Logger.d("Common", ALWAYS, TAG, "Error Response");
            // getErrorStream may return null when there is no error body; nothing is read then.
            inputStream = connection.getErrorStream();
            if (inputStream == null) {
                return connection;
            }
        } else {
            Logger.d("Common", ALWAYS, TAG, "Complete Response");
            inputStream = connection.getInputStream();
            this.isUploaded = true;
        }

        BufferedReader in = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        StringBuilder response = new StringBuilder();
        String responseLine;
        // Lines are joined without separators into response, but only the per-line log output is
        // used.
        while ((responseLine = in.readLine()) != null) {
            response.append(responseLine);
            Logger.d("Common", ALWAYS, TAG, "IMQA Response : " + responseLine);
        }
        in.close();
        inputStream.close();
        return connection;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        Logger.d("Common", ALWAYS, TAG, "Request Init");
        try {
            connection = uploadTask(this.serverUrl, this.testString);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If uploadTask threw, connection is still null and the disconnect is skipped.
        if(connection != null) connection.disconnect();
        // The callback must be non-null; it is called after every outcome, with false unless a 200
        // response arrived.
        this.callback.next(this.isUploaded);
    }
}
