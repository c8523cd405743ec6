package com.solvevio.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.solvevio.AritaumApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's settings file. Built with no arguments anywhere in the app, so it reaches the
 * application context through AritaumApplication; every instance reads and writes the same file.
 * Lists are stored as JSON arrays.
 */
public class PreferenceStore {

    private final Gson gson = new Gson();

    public PreferenceStore() {
    }

    /**
     * Looked up on each use, so an instance kept in a singleton (AppManager) built before the
     * Application's onCreate still reaches the file.
     */
    private SharedPreferences prefs() {
        Context context = AritaumApplication.getInstance();
        // The name is the package name plus "_preferences", the same file that
        // PreferenceManager.getDefaultSharedPreferences opens.
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public void setString(String key, String value) {
        // apply() writes in the background, but a read right after sees the new value from the
        // in-memory copy.
        prefs().edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public void setBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public void setInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    /**
     * The stored list, or an empty list when nothing is stored under key or the stored text is
     * not a JSON array of itemClass items; callers iterate the result without a null check.
     */
    public <T> ArrayList<T> getList(String key, Class<T> itemClass) {
        ArrayList<T> list = new ArrayList<>();
        String json = prefs().getString(key, null);
        if (json == null) {
            return list;
        }
        try {
            JsonElement root = JsonParser.parseString(json);
            // A stored value that is valid JSON but not an array gives an empty list.
            if (root.isJsonArray()) {
                JsonArray array = root.getAsJsonArray();
                for (JsonElement element : array) {
                    list.add(gson.fromJson(element, itemClass));
                }
            }
        } catch (RuntimeException e) {
            // One item that fails to parse empties the whole list rather than returning part of
            // it.
            list.clear();
        }
        return list;
    }

    public <T> void putList(String key, List<T> list) {
        // A null list is stored as "[]", so getList later returns an empty list.
        prefs().edit().putString(key, gson.toJson(list == null ? new ArrayList<T>() : list)).apply();
    }
}
