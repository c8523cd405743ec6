/*
 * Takes the custom log list from CustomLogCollector at construction and returns it reversed, as a
 * JSON array of strings. toJson and toJsonString return null.
 */
package io.ralvotro.crash.collector.resource;

import io.ralvotro.core.logs.CustomLogCollector;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomLogResource implements Resource {

    List<String> customLogs = new ArrayList<>();

    public CustomLogResource() {
        customLogs = CustomLogCollector.getCustomLog();
    }

    @Override
    public JSONArray toJsonArray() {
        JSONArray jsonArray = new JSONArray();
        String record;

        // The loop runs backwards, so logs [a, b, c] become ["c","b","a"], newest first.
        for (int i = customLogs.size() - 1; i >= 0; i--) {
            record = customLogs.get(i);
            jsonArray.put(record);
        }

        return jsonArray;
    }

    @Override
    public JSONObject toJson() {
        return null;
    }

    @Override
    public String toJsonString() {
        return null;
    }
}
