/*
 * Stand-in for com.google.android.gms.analytics.Tracker of Google Analytics v4
 * (play-services-analytics), which the registry does not serve. Only the members the tracking
 * library calls. Nothing goes to an analytics service: each hit, merged with the tracker-level
 * fields, is kept in memory and can be read back with getSentHits().
 */
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private final Map<String, String> fields = new HashMap<>();
    private final List<Map<String, String>> sentHits = new ArrayList<>();
    private boolean exceptionReporting;
    private boolean advertisingIdCollection;
    private boolean autoActivityTracking;
    private long sessionTimeout = 1800;

    Tracker() {
    }

    synchronized void put(String key, String value) {
        if (value == null) {
            fields.remove(key);
        } else {
            fields.put(key, value);
        }
    }

    public synchronized String get(String key) {
        return fields.get(key);
    }

    /**
     * The screen name goes with every later hit as "&cd".
     */
    public void setScreenName(String screenName) {
        put("&cd", screenName);
    }

    public void enableExceptionReporting(boolean enable) {
        // This stub only stores the flag; the library also installs an uncaught-exception handler,
        // which does not happen here.
        exceptionReporting = enable;
    }

    public void enableAdvertisingIdCollection(boolean enable) {
        advertisingIdCollection = enable;
    }

    public void enableAutoActivityTracking(boolean enable) {
        autoActivityTracking = enable;
    }

    public void setSessionTimeout(long sessionTimeoutSeconds) {
        sessionTimeout = sessionTimeoutSeconds;
    }

    /**
     * Keeps the hit: the tracker-level fields first, then the hit's own parameters, which win on
     * a shared key, then the protocol version, hit sequence number and hit time.
     */
    public synchronized void send(Map<String, String> params) {
        Map<String, String> hit = new LinkedHashMap<>(fields);
        if (params != null) {
            hit.putAll(params);
        }
        hit.put("&v", "1");
        hit.put("&_s", String.valueOf(sentHits.size() + 1));
        hit.put("&ht", String.valueOf(System.currentTimeMillis()));
        sentHits.add(Collections.unmodifiableMap(hit));
    }

    /**
     * The hits sent so far, oldest first.
     */
    public synchronized List<Map<String, String>> getSentHits() {
        return new ArrayList<>(sentHits);
    }
}
