package io.ralvotro.core.http;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands finished HTTP calls from every wrapper and interceptor to the registered callbacks. With
 * no callback registered (HTTP tracing off) a call is dropped.
 */
public class HttpCollector {
    /**
     * Copy-on-write, so a callback can be added while another thread iterates in collect without
     * ConcurrentModificationException.
     */
    private static List<HttpCollectCallback> callbacks = new CopyOnWriteArrayList<>();

    public static void addCallback(HttpCollectCallback callback) {
        callbacks.add(callback);
    }

    public static void collect(HttpData data) {
        // Every callback gets the same HttpData instance. An exception thrown by one callback
        // stops the remaining ones.
        for (HttpCollectCallback callback : callbacks) {
            callback.call(data);
        }
    }
}
