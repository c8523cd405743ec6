/*
 * Opens a TCP socket on its own thread, sends a start marker followed by a test body, and waits
 * for an end-marker line before calling back. run calls init, which connects and creates a
 * buffered writer and reader on the socket, then starts the inner send thread and reads replies on
 * the current thread. The writer and reader are shared fields set by setSocket, so they must exist
 * before sendUpload starts; init ensures this by connecting first. The callback carries no result
 * and is called after the end marker, at end of stream, or after a failed connect.
 */
package io.ralvotro.core.checker;

import static io.ralvotro.core.util.LogOption.Type.ALWAYS;

import io.ralvotro.core.util.Logger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;

public class SocketChecker extends Thread {
    private static final String TAG = "SocketChecker";

    public interface SocketCallback {
        public void next();
    }

    private String host = "stg-collector.example";
    private int port = 9999;
    private BufferedWriter networkWriter;
    private BufferedReader networkReader;
    private Socket socket;
    private SocketCallback callback;
    private String testString = "{\"testKey\":\"testValue\"}";

    public SocketChecker(String host, int port, String testString, SocketCallback callback) {
        this.host = host;
        this.port = port;
        this.testString = testString;
        this.callback = callback;
    }

    /**
     * Runs alongside the read loop in checkUpdate; it writes the start marker and then the body,
     * with no newline between or after them, and ignores any exception.
     */
    private Thread sendUpload = new Thread() {
        @Override
        public void run() {
            try {
                Logger.d(ALWAYS, TAG, "Start Send Thread");
                String line = "IMQASTART:=:=";
                PrintWriter out = new PrintWriter(networkWriter, true);
                out.print(line);
                Logger.d(ALWAYS, TAG, "Socket Sending");
                out.print(testString);
                // print() does not auto-flush, so push the buffered data out
                out.flush();
            } catch (Exception e) {
            }
        }
    };

    private void checkUpdate() {
        try {
            Logger.d(ALWAYS, TAG, "Start Catch Thread");
            boolean isCatched = false;
            while (!isCatched) {
                Logger.d(ALWAYS, TAG, "Socket is Listening");
                // readLine blocks until a full line arrives; the loop ends only on the exact line
                // "=:=:IMQAEND" or at end of stream.
                String line = networkReader.readLine();
                // At end of stream readLine returns null; that also ends the wait so the
                // callback is still called.
                if (line == null || line.equals("=:=:IMQAEND")) {
                    isCatched = true;
                    socket.close();
                }
            }
            // If readLine or close throws, this line is skipped and the callback is not called.
            this.callback.next();
        } catch (Exception e) {
        }
    }

    public void init() {
        Logger.d(ALWAYS, TAG,"Init Socket");
        try {

            // If connecting fails, no threads are started and the callback is called directly.
            setSocket(this.host, this.port);
        } catch (IOException e) {
            e.printStackTrace();
            this.callback.next();
            return;
        }
        sendUpload.start();
        checkUpdate();
    }

    public void run() {
        // Runs the whole check on this thread; init returns only after the read loop ends or the
        // connect fails.
        init();
    }

    /**
     * Public, so it can also be called directly; it replaces the socket and both stream fields
     * that the send thread and the read loop use.
     */
    public void setSocket(String host, int port) throws IOException {
        socket = new Socket(host, port);
        networkWriter = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
        networkReader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
    }
}
