/*
 * Runs connectivity probes against the configured collector endpoints and logs their outcome. HTTP
 * probes start a SenderChecker that sends a small JSON test body and reports whether the server
 * answered 200. Socket probes start a SocketChecker that connects, sends the same body and reports
 * only that it finished. Each method starts its checker on a new thread and returns at once, so
 * the result arrives later through the callback on that thread. Server URLs come from the options
 * held by the core context singleton.
 */
package io.ralvotro.core.checker;

import static io.ralvotro.core.util.LogOption.Type.ALWAYS;

import io.ralvotro.core.CoreContext;
import io.ralvotro.core.util.Logger;

public class NetworkChecker {
    public static final String TAG = "NetworkChecker";
    public static void crashUploadCheck() {
        String UploadUrl = CoreContext.getInstance().getOption().getCrashServerUrl();
        if(UploadUrl.lastIndexOf("/") == UploadUrl.length() - 1) {
            UploadUrl = UploadUrl.substring(0, UploadUrl.length() - 1);
        }
        UploadUrl+= "/client/send/exception";
        // SenderChecker accepts "POST" as given; any method string other than "POST" or "GET"
        // would fall back to GET there.
        SenderChecker senderChecker = new SenderChecker(UploadUrl, "{\"testKey\":\"testValue\"}", "POST", new SenderChecker.SenderCallback() {
            @Override
            public void next(boolean isUploaded) {
                Logger.d("Common", ALWAYS, TAG, "Crash Exception Network Upload: " + isUploaded);
            }
        });
        senderChecker.start();
    }

    /**
     * The caller supplies the full URL as is, with no slash trimming; an unsupported method is
     * replaced by GET inside SenderChecker.
     */
    public static void customUploadCheck(String UploadUrl, String method) {
       SenderChecker senderChecker = new SenderChecker(UploadUrl, "{\"testKey\":\"testValue\"}", method, new SenderChecker.SenderCallback() {
           @Override
           public void next(boolean isUploaded) {
               Logger.d("Common", ALWAYS, TAG, "Custom Network Upload: " + isUploaded);
           }
       });
       senderChecker.start();
    }

    public static void mpmUploadCheck() {
        // Uses the general server URL, not the crash server URL that the crash and session probes
        // use.
        String UploadUrl = CoreContext.getInstance().getOption().getServerUrl();
        if(UploadUrl.lastIndexOf("/") == UploadUrl.length() - 1) {
            UploadUrl = UploadUrl.substring(0, UploadUrl.length() - 1);
        }
        UploadUrl+= "/api/upload";
        SenderChecker senderChecker = new SenderChecker(UploadUrl, "{\"testKey\":\"testValue\"}", "POST", new SenderChecker.SenderCallback() {
            @Override
            public void next(boolean isUploaded) {
                Logger.d("Common", ALWAYS, TAG, "MPM Network Upload: " + isUploaded);
            }
        });
        senderChecker.start();
    }

    public static void sessionUploadCheck() {
        String UploadUrl = CoreContext.getInstance().getOption().getCrashServerUrl();
        if(UploadUrl.lastIndexOf("/") == UploadUrl.length() - 1) {
            UploadUrl = UploadUrl.substring(0, UploadUrl.length() - 1);
        }
        UploadUrl+= "/client/connect";
        SenderChecker senderChecker = new SenderChecker(UploadUrl, "{\"testKey\":\"testValue\"}", "POST", new SenderChecker.SenderCallback() {
            @Override
            public void next(boolean isUploaded) {
                Logger.d("Common", ALWAYS, TAG, "Crash Session Network Upload: " + isUploaded);
            }
        });
        senderChecker.start();
    }

    public static void socketCrashUploadCheck() {
        String UploadUrl = CoreContext.getInstance().getOption().getCrashServerUrl();
        if(UploadUrl.lastIndexOf("/") == UploadUrl.length() - 1) {
            UploadUrl = UploadUrl.substring(0, UploadUrl.length() - 1);
        }
        UploadUrl+= "/client/send/exception";
        // Passes the built string as the host with the fixed port 80; the callback only signals
        // that the check finished and carries no success flag.
        SocketChecker socketChecker = new SocketChecker(UploadUrl, 80, "{\"testKey\":\"testValue\"}", new SocketChecker.SocketCallback() {
            @Override
            public void next() {
                Logger.d("Common", ALWAYS, TAG, "Crash Socket Finish ");
            }
        });
        socketChecker.start();
    }

    public static void socketMpmUploadCheck() {
        String UploadUrl = CoreContext.getInstance().getOption().getServerUrl();
        if(UploadUrl.lastIndexOf("/") == UploadUrl.length() - 1) {
            UploadUrl = UploadUrl.substring(0, UploadUrl.length() - 1);
        }
        UploadUrl+= "/api/upload";
        SocketChecker socketChecker = new SocketChecker(UploadUrl, 80, "{\"testKey\":\"testValue\"}", new SocketChecker.SocketCallback() {
            @Override
            public void next() {
                Logger.d("Common", ALWAYS, TAG, "MPM Socket Finish ");
            }
        });
        socketChecker.start();
    }

    public static void socketSessionUploadCheck() {
        String UploadUrl = CoreContext.getInstance().getOption().getCrashServerUrl();
        if(UploadUrl.lastIndexOf("/") == UploadUrl.length() - 1) {
            UploadUrl = UploadUrl.substring(0, UploadUrl.length() - 1);
        }
        UploadUrl+= "/client/connect";
        SocketChecker socketChecker = new SocketChecker(UploadUrl, 80, "{\"testKey\":\"testValue\"}", new SocketChecker.SocketCallback() {
            @Override
            public void next() {
                Logger.d("Common", ALWAYS, TAG, "Crash Session Socket Finish ");
            }
        });
        socketChecker.start();
    }

    /**
     * Probes any host and port given by the caller; SocketChecker calls the callback whether the
     * connection succeeds or fails.
     */
    public static void socketUploadCheck(String host, int port) {
        SocketChecker socketChecker = new SocketChecker(host, port, "{\"testKey\":\"testValue\"}", new SocketChecker.SocketCallback() {
            @Override
            public void next() {
                Logger.d("Common", ALWAYS, TAG, "Custom Socket Finish ");
            }
        });
        socketChecker.start();
    }

}
