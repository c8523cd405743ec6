/*
 * Uploads one crash report on its own thread. run serializes the report to JSON, gzips it as the
 * POST body to the crash server's /client/send/exception endpoint, reads and logs the response
 * line by line, disconnects, and calls onPostExecute to log completion. JSON and I/O failures are
 * caught silently, so the completion log is written whether or not the upload worked.
 */
package io.ralvotro.core.crash;

import io.ralvotro.core.CoreContext;
import io.ralvotro.core.crash.data.IMQAReportData;
import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;

public class IMQACrashUploadTask extends Thread {

    private final String TAG = "IMQACrashUploadTask";
    private IMQAReportData report;

    /**
     * Only the reference is stored; the report is serialized when run executes, not at
     * construction.
     */
    public IMQACrashUploadTask(IMQAReportData _report) {
        report = _report;
    }

    /**
     * Called directly at the end of run on this thread, not by any framework; the result argument
     * is ignored.
     */
    protected void onPostExecute(String result) {
        Logger.d("Common",
                LogOption.Type.DATA_UPLOAD,
                TAG,
                "complete to IMQAMpmAgent Crash upload dump data");
    }

    @Override
    public void run() {
        Logger.d("Common",
                LogOption.Type.DATA_UPLOAD,
                TAG,
                "Prepare to IMQAMpmAgent Crash upload dump data");

        // The server base URL is read from the shared option when the thread runs.
        String urlString = CoreContext.getInstance().getOption().getImqaCrashServer() +"/client/send/exception";

        HttpURLConnection connection  = null;
        try {
            URL url = new URL(urlString);
            connection = (HttpURLConnection) url.openConnection();

            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            // Both timeouts are 20000 ms, which is 20 seconds each for connecting and for reading.
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);

            connection.setRequestProperty("Cache-Control", "no-cache");
            connection.setRequestProperty("Content-Type", "application/json");
            // Declares a gzip body, which matches the GZIPOutputStream wrapped around the
            // connection's output stream below.
            connection.setRequestProperty("Content-Encoding", "gzip");
            connection.setRequestProperty("Accept", "application/json");

            // write the gzipped report as the request body
            OutputStream outputStream = connection.getOutputStream();
            BufferedOutputStream bos = new BufferedOutputStream(new GZIPOutputStream(outputStream));

            // The report is turned into UTF-8 JSON bytes and copied into the gzip stream in
            // 1024-byte chunks.
            BufferedInputStream bis = new BufferedInputStream(new ByteArrayInputStream(report.toJSONObject().toString().getBytes("UTF-8")));
            byte[] data = new byte[1024];
            int len;
            while( (len = bis.read(data)) != -1){
                bos.write(data, 0, len);
            }
            bos.flush();
            bis.close();
            // Closing the gzip stream writes its trailer; flush alone does not. It must happen
            // before getResponseCode so the server receives a complete compressed body.
            bos.close();
            outputStream.close();

            InputStream responseStream;
            // Any status other than 200 reads the error stream instead, which can be null; a null
            // there is read as an empty body.
            if(connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                responseStream = connection.getErrorStream();
                if (responseStream == null) {
                    responseStream = new ByteArrayInputStream(new byte[0]);
                }
            } else {
                responseStream = connection.getInputStream();
            }

            BufferedReader responseStreamReader = new BufferedReader(new InputStreamReader(responseStream, "UTF-8"));
            String line;
            StringBuilder response = new StringBuilder();
            // readLine drops line breaks, so response holds the lines joined without newlines;
            // each line is also logged.
            while((line = responseStreamReader.readLine()) != null) {
                response.append(line);

                Logger.d("Common",
                        LogOption.Type.DATA_UPLOAD,
                        TAG,
                        "response : "+line );
            }
            responseStreamReader.close();
            responseStream.close();

        } catch ( JSONException | IOException e) {

        }

        // Reached after success and after a caught JSONException or IOException alike, so the
        // connection is released in both cases.
        if (connection != null) {
            connection.disconnect();
        }

        onPostExecute("");
    }

}
