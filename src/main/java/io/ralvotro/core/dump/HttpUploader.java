/*
 * Uploads a dump in one HTTP POST. uploadTask opens the connection, optionally replaces the TLS
 * socket factory and sets up a JSON gzip request carrying the project key. It then streams the
 * header text, the caller's stream and the footer text through one gzip stream. After closing the
 * body it reads the status and logs every response line. A finally block closes the caller's
 * stream and disconnects even on failure. Header and footer are fixed at construction, so one
 * instance posts the same wrapping around each stream it gets.
 */
package io.ralvotro.core.dump;

import io.ralvotro.core.CoreContext;
import io.ralvotro.core.util.LogOption;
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
import java.security.GeneralSecurityException;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * Posts one dump to the collector as gzipped JSON: the header text, then the stream, then the
 * footer text, in that order. A null header, body or footer part is simply not written.
 */
public class HttpUploader {
    private static final String TAG = "HttpUploader";

    private String header;
    private String body;
    private String footer;

    public HttpUploader(String header, String body, String footer) {
        this.header = header;
        this.body = body;
        this.footer = footer;
    }

    /**
     * Returns true only when the collector answers 200; the stream is closed either way.
     */
    public boolean uploadTask(String serverUrl, InputStream inputStream)
            throws MalformedURLException, ProtocolException, UnsupportedEncodingException, IOException, GeneralSecurityException {
        URL url = new URL(serverUrl);
        // openConnection does not connect yet; the connection is made when the output stream is
        // requested.
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();

        // With force_https, the collector's certificate chain is checked against the
        // platform's trusted roots.
        if (CoreContext.getInstance().getOption().isForceHttps() && connection instanceof HttpsURLConnection) {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, null, new java.security.SecureRandom());
            ((HttpsURLConnection) connection).setSSLSocketFactory(sslContext.getSocketFactory());
        }

        // Stays false on any exception; the exception still reaches the caller after the finally
        // block.
        boolean isUploaded = false;
        try {
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            // The connect and read timeouts are each 20 seconds.
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            connection.setRequestProperty("Cache-Control", "no-cache");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Content-Encoding", "gzip");
            connection.setRequestProperty("Accept", "application/json");
            connection.setRequestProperty("projectkey", CoreContext.getInstance().getOption().getProjectKey());

            OutputStream outputStream = connection.getOutputStream();
            // Buffering sits above gzip, so small writes are batched before compression.
            BufferedOutputStream out = new BufferedOutputStream(new GZIPOutputStream(outputStream));
            if (header != null) {
                out.write(header.getBytes("UTF-8"));
            }
            // Copies in 4096-byte chunks until end of stream; an empty stream still sends the
            // header and footer.
            byte[] buffer = new byte[4096];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            if (footer != null) {
                out.write(footer.getBytes("UTF-8"));
            }
            // Closing finishes the gzip trailer before the response is read.
            out.close();

            int code = connection.getResponseCode();
            // Non-200 answers are read from the error stream, which may be null when the server
            // sent no body.
            InputStream responseStream = code == HttpURLConnection.HTTP_OK ? connection.getInputStream() : connection.getErrorStream();
            if (responseStream != null) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream, "UTF-8"));
                String line;
                while ((line = reader.readLine()) != null) {
                    Logger.d("Common", LogOption.Type.DATA_UPLOAD, TAG, "response : " + line);
                }
                reader.close();
            }
            // Only 200 counts as success; e.g. 201 or 204 also return false.
            isUploaded = code == HttpURLConnection.HTTP_OK;
            Logger.d("Common", LogOption.Type.DATA_UPLOAD, TAG, serverUrl + " -> " + code);
        } finally {
            inputStream.close();
            connection.disconnect();
        }
        return isUploaded;
    }
}
