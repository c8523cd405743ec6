package io.ralvotro.core.dump;

import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.Logger;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.Socket;
import java.net.URL;

/**
 * Sends one dump over a raw socket in the collector's socket framing: "IMQASTART:=:=", then the
 * header, stream and footer, then waits for the "=:=:IMQAEND" line that acknowledges it.
 */
public class SocketUploader {
    private static final String TAG = "SocketUploader";
    private static final String START = "IMQASTART:=:=";
    private static final String END = "=:=:IMQAEND";

    private String header;
    private String body;
    private String footer;

    public SocketUploader(String header, String body, String footer) {
        this.header = header;
        this.body = body;
        this.footer = footer;
    }

    /**
     * Host and port come from the server URL; without a port, 80 is used as in the socket checks.
     * Returns true once the acknowledgement line arrives, false when the socket ends without it.
     */
    public boolean uploadTask(String serverUrl, InputStream inputStream)
            throws MalformedURLException, ProtocolException, UnsupportedEncodingException, IOException {
        URL url = new URL(serverUrl);
        int port = url.getPort() == -1 ? 80 : url.getPort();

        boolean isUploaded = false;
        Socket socket = new Socket(url.getHost(), port);
        try {
            // Each read waits at most 20 s. A silent collector ends in a SocketTimeoutException
            // that goes to the caller.
            socket.setSoTimeout(20000);
            OutputStream out = new BufferedOutputStream(socket.getOutputStream());
            // Unlike the HTTP upload, nothing is gzipped here; raw bytes follow the start marker.
            out.write(START.getBytes("UTF-8"));
            if (header != null) {
                out.write(header.getBytes("UTF-8"));
            }
            byte[] buffer = new byte[4096];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            if (footer != null) {
                out.write(footer.getBytes("UTF-8"));
            }
            out.flush();
            // Ends the sending side so the collector knows the dump is complete.
            socket.shutdownOutput();

            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            String line;
            // Lines before the marker are only logged. The marker counts only as a whole line that
            // matches exactly.
            while ((line = reader.readLine()) != null) {
                Logger.d("Common", LogOption.Type.DATA_UPLOAD, TAG, "response : " + line);
                if (line.equals(END)) {
                    isUploaded = true;
                    break;
                }
            }
        } finally {
            inputStream.close();
            socket.close();
        }
        return isUploaded;
    }
}
