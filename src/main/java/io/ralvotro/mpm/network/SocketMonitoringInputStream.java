/*
 * Passes every read straight to the wrapped stream and peeks once, at the first bulk read that
 * returns bytes, for an HTTP status line. The first line of that chunk is split on spaces, and
 * when it starts with HTTP/ its second word goes to the callback as the status. Single-byte reads
 * and skip are never inspected, so bytes taken through them before a bulk read are not parsed.
 */
package io.ralvotro.mpm.network;

import android.os.Message;

import io.ralvotro.core.http.HttpData;
import io.ralvotro.core.http.NetworkCallback;
import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.Logger;

import java.io.IOException;
import java.io.InputStream;

/**
 * Wraps a socket input stream, reporting the status code of the first incoming HTTP status line to
 * the callback (message 101 with an HttpData holding the status), then passing every byte through
 * unchanged. The input side of SocketMonitoringOutputStream.
 */
public class SocketMonitoringInputStream extends InputStream {

    private final InputStream in;
    private NetworkCallback callbackHandler;
    /**
     * Set after the first read that returns data, so parsing runs at most once per stream.
     */
    private boolean connected = false;

    public SocketMonitoringInputStream(InputStream in, NetworkCallback callbackHandler) throws IOException {
        Logger.d("MPM", LogOption.Type.INPUT_STREAM, "SOCKET Stream", "Created input stream");
        this.in = in;
        this.callbackHandler = callbackHandler;
    }

    @Override
    public int available() throws IOException {
        return in.available();
    }

    @Override
    public void close() throws IOException {
        Logger.d("MPM", LogOption.Type.INPUT_STREAM, "INPUTSTREAM", "close");
        in.close();
    }

    @Override
    public synchronized void mark(int readlimit) {
        in.mark(readlimit);
    }

    @Override
    public boolean markSupported() {
        return in.markSupported();
    }

    @Override
    public synchronized void reset() throws IOException {
        in.reset();
    }

    @Override
    public long skip(long n) throws IOException {
        return in.skip(n);
    }

    @Override
    public int read() throws IOException {
        // Not inspected, and connected stays false.
        return in.read();
    }

    @Override
    public int read(byte[] b) throws IOException {
        // Goes through the three-argument read, so this form is inspected too.
        return read(b, 0, b.length);
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int read = in.read(b, off, len);
        // A read of -1 or 0 leaves the flag unset, so the next read that returns data is the one
        // parsed.
        if (!connected && read > 0) {
            connected = true;
            // "HTTP/1.1 200 OK" gives status "200"; a first chunk that is not a status line
            // reports nothing.
            String response = new String(b, off, read);
            // trim also drops the carriage return of a CRLF line end.
            String statusLine = response.split("\n")[0].trim();
            Logger.d("MPM", LogOption.Type.INPUT_STREAM, "HTTP RESPONSE", statusLine);
            String[] parts = statusLine.split(" ");
            // The protocol's case is ignored, e.g. "http/1.0 404" gives 404; a line of one word
            // reports nothing.
            if (parts.length > 1 && parts[0].toUpperCase().startsWith("HTTP/")) {
                HttpData httpData = new HttpData();
                httpData.setStatus(parts[1]);
                Message msg = new Message();
                // 101 is the status message code of MPMSocketImpl's callback.
                msg.what = MPMSocketImpl.STATUS_MSG;
                msg.obj = httpData;
                // Called on the thread doing the read.
                callbackHandler.complete(msg);
            }
        }
        return read;
    }
}
