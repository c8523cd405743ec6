/*
 * Wraps an output stream so that every byte still reaches it unchanged, while the first
 * three-argument write is checked for an HTTP request line. From that line it takes the method,
 * path and query string into an HttpData, which it passes to the NetworkCallback inside a Message
 * tagged MPMSocketImpl.PATH_MSG. The connected flag is the only state shared between calls: after
 * the first three-argument write, later writes are only logged and forwarded.
 */
package io.ralvotro.mpm.network;

import android.os.Message;

import io.ralvotro.core.http.HttpData;
import io.ralvotro.core.http.NetworkCallback;
import io.ralvotro.core.http.NetworkOption;
import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.Logger;

import java.io.IOException;
import java.io.OutputStream;

public class SocketMonitoringOutputStream extends OutputStream {

    /**
     * The stream that every write, flush and close is delegated to; this class never buffers bytes
     * itself.
     */
    private final OutputStream out;
    private NetworkCallback callbackHandler;
    /**
     * Becomes true after the first three-argument write, whether or not that write held a request
     * line, so parsing happens at most once per stream.
     */
    private boolean connected = false;

    public SocketMonitoringOutputStream(OutputStream out, NetworkCallback callbackHandler)  throws IOException {
        Logger.d("MPM", LogOption.Type.OUTPUT_STREAM, "SOCKET Stream", "Created output stream");
        this.out = out;
        this.callbackHandler = callbackHandler;
    }

    @Override
    public void close() throws IOException {
        Logger.d("MPM", LogOption.Type.OUTPUT_STREAM, "OUTPUTSTREAM", "close");
        out.close();
    }

    @Override
    public void flush() throws IOException {
        Logger.d("MPM", LogOption.Type.OUTPUT_STREAM, "OUTPUTSTREAM", "flush");
        out.flush();
    }

    /**
     * The single-byte and whole-array writes only log and forward, and never change connected.
     */
    @Override
    public void write(int value) throws IOException {
        Logger.d("MPM", LogOption.Type.OUTPUT_STREAM, "OUTPUTSTREAM", "var 호출");
        Logger.d("MPM", LogOption.Type.OUTPUT_STREAM, "OUTPUTSTREAM", String.valueOf(connected));
        out.write(value);
    }

    @Override
    public void write(byte[] b) throws IOException {
        Logger.d("MPM", LogOption.Type.OUTPUT_STREAM, "OUTPUTSTREAM", "b 호출");
        Logger.d("MPM", LogOption.Type.OUTPUT_STREAM, "OUTPUTSTREAM", String.valueOf(connected));
        out.write(b);
    }

    @Override
    public void write(byte[] b, int off, int length) throws IOException {

        Logger.d("MPM", LogOption.Type.OUTPUT_STREAM, "OUTPUTSTREAM", "b, off, length 호출");
        Logger.d("MPM", LogOption.Type.OUTPUT_STREAM, "OUTPUTSTREAM", String.valueOf(connected));

        // Only the first write carries the HTTP request line
        if (!connected) {
            // Only the slice from off to off plus length is decoded, using the platform default
            // charset.
            String request =new String(b, off, length);
            Logger.d("MPM", LogOption.Type.OUTPUT_STREAM, "HTTPGET REQUEST", request);
            String[] requestSplit = request.split("\n");

            String regex = "HTTP/1.1";
            // Example: for "GET /api/items?page=2 HTTP/1.1", splitting on spaces gives GET as the
            // method, and splitting /api/items?page=2 on the question mark gives path /api/items
            // and params page=2.
            if (requestSplit[0].contains(regex)) {
                Logger.d("MPM", LogOption.Type.OUTPUT_STREAM, "LAST HTTPGET", requestSplit[0]);
                String[] getMethodSplit = requestSplit[0].split(" ");
                String httpMethod = getMethodSplit[0];
                // The question mark is escaped because split takes a regular expression.
                String[] getUrlParamSplit = getMethodSplit[1].split("\\?");
                String pathName = getUrlParamSplit[0];
                String params = "";
                Logger.d("MPM", LogOption.Type.OUTPUT_STREAM, "PATH NAME", pathName );

                // Without a query string only one element exists, so params stays empty.
                if (getUrlParamSplit.length > 1){
                    params = getUrlParamSplit[1];
                }

                Message msg = new Message();
                msg.what = MPMSocketImpl.PATH_MSG;
                HttpData httpData = new HttpData();
                httpData.setPathName(pathName);
                httpData.setMethod(httpMethod);
                // Params are attached only when NetworkOption.getParam() is true; otherwise
                // HttpData carries just the path and method.
                if (NetworkOption.getParam()){
                    httpData.setParams(params);
                }
                msg.obj = httpData;
                // The callback runs on the writing thread before any of these bytes reach the
                // wrapped stream.
                callbackHandler.complete(msg);
            }

            // Set outside the request-line check, so a first write without HTTP/1.1 also ends
            // inspection.
            connected = true;
        }
        out.write(b, off, length);
    }
}
