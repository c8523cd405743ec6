/*
 * Stand-in for com.useinsider.insider.InsiderUser of the Insider SDK, which the registry does not
 * serve: keeps the current user's custom attributes.
 */
package com.useinsider.insider;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class InsiderUser {

    private final Map<String, Object> attributes = new LinkedHashMap<>();

    private synchronized InsiderUser put(String key, Object value) {
        attributes.put(key, value);
        return this;
    }

    public InsiderUser setCustomAttributeWithString(String key, String value) {
        return put(key, value);
    }

    public InsiderUser setCustomAttributeWithDouble(String key, double value) {
        return put(key, value);
    }

    public InsiderUser setCustomAttributeWithDate(String key, Date value) {
        return put(key, value);
    }

    public InsiderUser setCustomAttributeWithInt(String key, int value) {
        return put(key, value);
    }

    public InsiderUser setCustomAttributeWithArray(String key, String[] value) {
        return put(key, value);
    }

    public InsiderUser setCustomAttributeWithBoolean(String key, boolean value) {
        return put(key, value);
    }

    public synchronized Map<String, Object> getAttributes() {
        return new LinkedHashMap<>(attributes);
    }
}
