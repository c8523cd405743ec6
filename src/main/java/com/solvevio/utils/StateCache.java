package com.solvevio.utils;

import com.solvevio.network.response.BaseResponse;

import java.util.HashMap;

/**
 * Process-wide cache of tab responses keyed by string, created lazily through the holder class.
 */
public class StateCache {

    private static class InstanceHolder {
        private static final StateCache instance = new StateCache();
    }

    public static StateCache getInstance() {
        return InstanceHolder.instance;
    }

    protected HashMap<String, BaseResponse> tabDataMap = new HashMap<>();

    /**
     * <p>Clear tab state.
     */
    public synchronized void clear() {
        tabDataMap.clear();
    }

    /**
     * <p>Get tab state data by key.
     *
     * @param key String
     * @return Object
     */
    public synchronized Object getTabData(String key) {
        // Returns null for an unknown key. The value is declared as Object even though
        // BaseResponse is stored.
        return tabDataMap.get(key);
    }

    /**
     * <p>Set tab state data with key.
     *
     * @param key String
     * @param data BaseResponse
     */
    public synchronized void setTabData(String key, BaseResponse data) {
        // Storing under an existing key replaces the old response.
        tabDataMap.put(key, data);
    }
}
