/*
 * Keeps a process-wide list of one-entry key/value maps, one row per log call. getCustomKeyLog
 * hands out the live list itself. Any row added past the hundredth is removed again at once, so
 * the list never exceeds 100 rows.
 */
package io.ralvotro.core.logs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomKeyCollector {

    private static List<Map<String, String>> keyLogs = new ArrayList<>();

    public static List<Map<String, String>> getCustomKeyLog() {
        return keyLogs;
    }

    public static void log(String key, String value) {
        Map<String, String> row = new HashMap<>();
        row.put(key, value);
        keyLogs.add(row);
        if (keyLogs.size() > 100) {
            keyLogs.remove(keyLogs.size() - 1);
        }
    }
}
