package io.ralvotro;

import com.google.gson.JsonElement;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import stubserver.StubServer;

/**
 * The team's stand-in server on 127.0.0.1 as the SDK sees it: its collector under /imqa and its
 * shop API as the target of the network timing tests.
 */
final class Collector implements AutoCloseable {

    private final StubServer server;

    Collector() throws IOException {
        // Port 0 lets the system pick a free port, and baseUrl carries that port.
        server = StubServer.start(0);
    }

    /**
     * The collector base URL, for both the MPM and the crash server options.
     */
    String url() {
        return server.baseUrl() + "/imqa";
    }

    /**
     * A shop API address of the stand-in, e.g. shop("/api/v2/app/contents/home").
     */
    String shop(String pathAndQuery) {
        return server.baseUrl() + pathAndQuery;
    }

    int port() {
        return server.port();
    }

    /**
     * What the collector accepted: "upload" (dumps), "exception" (crash and ANR reports),
     * "session" or "setting" (the project keys of remote option requests).
     */
    List<JSONObject> received(String kind) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (JsonElement element : server.received(kind)) {
            // Entries that are not objects, such as the bare project key of a setting request, are
            // wrapped as {"value": ...} so that callers can read them with getString.
            found.add(element.isJsonObject() ? new JSONObject(element.toString())
                    : new JSONObject().put("value", element.getAsString()));
        }
        return found;
    }

    /**
     * A collector address on this machine where nothing listens.
     */
    static String unreachable() throws IOException {
        // The socket is bound only to learn a free port and is closed on return, so connections to
        // that address are refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/imqa";
        }
    }

    @Override
    public void close() {
        server.stop();
    }
}
