/*
 * Collects log strings in a static list shared by the whole process and returns the live list.
 * Once 100 strings are held, each further string is added and then removed again.
 */
package io.ralvotro.core.logs;

import java.util.ArrayList;
import java.util.List;

public class CustomLogCollector {

    private static List<String> customLogs = new ArrayList<>();

    public static List<String> getCustomLog() {
        return customLogs;
    }

    public static void log(String log) {
        customLogs.add(log);
        if (customLogs.size() > 100) {
            customLogs.remove(customLogs.size() - 1);
        }
    }

}
