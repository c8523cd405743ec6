package io.ralvotro.crash.common;

import android.os.Handler;
import android.os.Message;

import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.Logger;
import io.ralvotro.crash.report.ErrorReport;
import io.ralvotro.crash.session.SessionInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;

/**
 * Posts crash reports and sessions to the crash collector, each on its own thread so the caller
 * is never blocked by the network. A URL starting with "/" is taken relative to
 * StateData.ServerAddress; a full URL is used as given.
 */
public class Sender {
    private static final String TAG = "Sender";

    /**
     * Relative paths; post prefixes them with ServerAddress.
     */
    public static final String EXCEPTION_URL = "/client/send/exception";
    public static final String SESSION_URL = "/client/connect";

    /**
     * The report is serialized at once, on the calling thread, so it holds the state of the moment
     * of the error. The returned thread lets a caller that is about to die wait for the upload.
     */
    public static Thread sendException(ErrorReport errorReport, String url) throws JSONException {
        return post(url, errorReport.makeJsonStr(), null);
    }

    /**
     * Sends an already serialized report; when the upload ends, handler receives a message whose
     * what is the HTTP status, or -1 when the collector could not be reached.
     */
    public static Thread sendException(String json, String url, Handler handler) {
        return post(url, json, handler);
    }

    public static Thread sendSession(SessionInfo sessionInfo, String url) throws JSONException {
        // Serialized on the calling thread, like sendException.
        return post(url, sessionInfo.toJSONObject().toString(), null);
    }

    /**
     * Each call starts a new thread, and nothing limits how many run at once.
     */
    private static Thread post(final String url, final String body, final Handler handler) {
        // ServerAddress is read when post is called, not when the thread runs. SESSION_URL becomes
        // ServerAddress + "/client/connect".
        final String target = url.startsWith("/") ? StateData.ServerAddress + url : url;
        // The thread inherits the daemon flag of the thread that calls post.
        Thread thread = new Thread("IMQACrashSender") {
            @Override
            public void run() {
                int status = upload(target, body);
                if (handler != null) {
                    // The status travels in what, so -1 marks a failed upload. The message carries
                    // no obj.
                    Message msg = handler.obtainMessage(status);
                    handler.sendMessage(msg);
                }
            }
        };
        thread.start();
        return thread;
    }

    private static int upload(String target, String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(target).openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            // Connect and read time out at 20 s each, so an upload can take over 40 s, while the
            // crash handler waits only 5 s.
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            connection.setRequestProperty("Cache-Control", "no-cache");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Accept", "application/json");
            if (StateData.isGzip) {
                connection.setRequestProperty("Content-Encoding", "gzip");
            }

            // Opening the output stream commits the request headers, so every property must be set
            // above this line.
            OutputStream outputStream = connection.getOutputStream();
            OutputStream out = StateData.isGzip ? new GZIPOutputStream(outputStream) : outputStream;
            out.write(body.getBytes("UTF-8"));
            // Closing the gzip stream writes its trailer, so the body is incomplete until close.
            out.close();

            int status = connection.getResponseCode();
            // Any status other than 200, 201 included, reads the error stream, which can be null.
            InputStream responseStream = status == HttpURLConnection.HTTP_OK ? connection.getInputStream() : connection.getErrorStream();
            if (responseStream != null) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream, "UTF-8"));
                String line;
                // The response body is only logged; the status is the only result.
                while ((line = reader.readLine()) != null) {
                    Logger.d("Crash", LogOption.Type.DATA_UPLOAD, TAG, "response : " + line);
                }
                reader.close();
            }
            Logger.d("Crash", LogOption.Type.DATA_UPLOAD, TAG, target + " -> " + status);
            return status;
        } catch (IOException e) {
            Logger.e("Crash", LogOption.Type.DATA_UPLOAD, TAG, e.toString());
            return -1;
        } finally {
            if (connection != null) {
                // Runs on every path, after the status has been read.
                connection.disconnect();
            }
        }
    }
}
