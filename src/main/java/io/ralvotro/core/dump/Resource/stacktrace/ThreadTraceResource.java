/*
 * Takes a snapshot of every live thread's stack when the object is built and keeps it in a map
 * keyed by thread name. The map is then turned into a JSON array with one object per thread,
 * holding the thread's name and its frames as strings. toJson returns null, so callers read this
 * resource through toJsonArray or toJsonString.
 */
package io.ralvotro.core.dump.Resource.stacktrace;

import io.ralvotro.core.dump.Resource.Resource;
import io.ralvotro.core.util.Logger;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stack of every live thread, taken when the object is built and keyed by thread name. Two threads
 * with the same name keep only the one seen last.
 */
public class ThreadTraceResource implements Resource {
    private HashMap<String, List<StackTraceElement>> threadTraces = new HashMap<>();

    public ThreadTraceResource() {
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            // Arrays.asList wraps the captured frame array as a fixed-size list, so the lists
            // handed out by getAllThreadTracing cannot have frames added or removed.
            threadTraces.put(entry.getKey().getName(), Arrays.asList(entry.getValue()));
        }
    }

    public HashMap<String, List<StackTraceElement>> getAllThreadTracing() {
        return threadTraces;
    }

    @Override
    public JSONObject toJson() {
        // ShallowDumpData writes this resource with toJsonArray, so this null never reaches the
        // record.
        return null;
    }

    @Override
    public JSONArray toJsonArray() {
        JSONArray jsonArray = new JSONArray();
        try {
            // Entries come out in HashMap iteration order, not in any thread order.
            for (Map.Entry<String, List<StackTraceElement>> entry : threadTraces.entrySet()) {
                JSONObject thread = new JSONObject();
                JSONArray frames = new JSONArray();
                for (StackTraceElement element : entry.getValue()) {
                    // Each frame is stored in StackTraceElement.toString() form, for example
                    // "a.B.run(B.java:12)".
                    frames.put(element.toString());
                }
                thread.put("thread_name", entry.getKey());
                thread.put("callstack", frames);
                jsonArray.put(thread);
            }
        } catch (JSONException e) {
            // A JSONException ends the loop early, and the threads already added stay in the
            // returned array.
            Logger.e("ThreadTraceResource", e.toString());
        }
        return jsonArray;
    }

    @Override
    public String toJsonString() {
        return toJsonArray().toString();
    }
}
