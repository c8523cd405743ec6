/*
 * Parses /proc/meminfo once, in the constructor, into an insertion-ordered map of name to number.
 * toJson copies each entry into a JSON object, and toJsonString serializes that object.
 */
package io.ralvotro.core.dump.Resource.memory;

import io.ralvotro.core.dump.Resource.Resource;
import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.Logger;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The system's memory counters read once from /proc/meminfo, in kB, keyed by the file's own names
 * such as "MemTotal" and "MemFree". An unreadable file leaves the map empty.
 */
public class MemInfoResource implements Resource {
    private static final String TAG = "MemInfoResource";

    /**
     * Keeps the file's line order; a name seen twice keeps the later value.
     */
    private Map<String, Long> memInfo = new LinkedHashMap<>();

    public MemInfoResource() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/meminfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines look like "MemTotal:        8041592 kB".
                int colon = line.indexOf(':');
                // Skips lines with no colon, and lines where the colon comes first and would leave
                // an empty key.
                if (colon <= 0) {
                    continue;
                }
                String key = line.substring(0, colon).trim();
                // Splitting on runs of spaces turns "8041592 kB" into ["8041592", "kB"], and the
                // first token is parsed; a line with nothing after the colon splits to [""], which
                // fails to parse.
                String[] value = line.substring(colon + 1).trim().split(" +");
                try {
                    memInfo.put(key, Long.parseLong(value[0]));
                } catch (NumberFormatException e) {
                    // a line without a number is left out
                }
            }
        } catch (IOException e) {
            // An error partway through keeps the entries read before it.
            Logger.e("Common", LogOption.Type.RESOURCE, TAG, e.toString());
        } finally {
            // Closed in finally so the file is released whether or not reading failed.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Logger.e("Common", LogOption.Type.RESOURCE, TAG, e.toString());
                }
            }
        }
    }

    @Override
    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            for (Map.Entry<String, Long> entry : memInfo.entrySet()) {
                // Values go in as Long, so each number keeps its full 64-bit range in the JSON.
                object.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
            Logger.e(TAG, e.toString());
        }
        return object;
    }

    @Override
    public JSONArray toJsonArray() {
        return null;
    }

    @Override
    public String toJsonString() {
        return toJson().toString();
    }
}
