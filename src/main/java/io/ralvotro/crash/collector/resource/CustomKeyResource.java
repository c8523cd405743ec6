/*
 * Copies the custom key log from CustomKeyCollector at construction and emits it newest first as a
 * JSON array of one-entry objects. The list sits in a static field, so each new instance replaces
 * what earlier ones hold.
 */
package io.ralvotro.crash.collector.resource;

import io.ralvotro.core.logs.CustomKeyCollector;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomKeyResource implements Resource {
    private static List<Map<String, String>> keyLogs = new ArrayList<>();

    public CustomKeyResource() {
        keyLogs = CustomKeyCollector.getCustomKeyLog();
    }

    @Override
    public JSONArray toJsonArray() {

        JSONArray jsonArray = new JSONArray();
        Map<String, String> record;
        JSONObject jsonObject;
        String key;
        String value;
        try {

            // The loop walks from the end, so the last recorded entry becomes element 0.
            for (int i = keyLogs.size() - 1; i >= 0; i--) {
                record = keyLogs.get(i);
                jsonObject = new JSONObject();
                // Only the first key of each map is used. An empty map makes next() throw
                // NoSuchElementException, which the JSONException catch does not handle.
                key = record.keySet().iterator().next();
                value = record.get(key);

                jsonObject.put(key, value);
                jsonArray.put(jsonObject);
            }

        } catch (JSONException e) {
            e.printStackTrace();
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
