package io.ralvotro.core.http;

/**
 * Receives each finished HTTP call that a wrapper or interceptor hands to HttpCollector.
 */
public interface HttpCollectCallback {
    /**
     * Runs synchronously on the thread that called HttpCollector.collect.
     */
    void call(HttpData data);
}
