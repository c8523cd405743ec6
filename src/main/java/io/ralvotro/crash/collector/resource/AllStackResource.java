/*
 * Snapshots the stack trace of every thread at construction through ThreadTraceResource, keyed by
 * thread name. toJsonArray turns this into one object per thread with "thread_name" and
 * "callstack". toJson and toJsonString return null.
 */
package io.ralvotro.crash.collector.resource;

import io.ralvotro.core.dump.Resource.stacktrace.ThreadTraceResource;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllStackResource implements Resource {
    HashMap<String, List<StackTraceElement>> allThreads = new HashMap<>();
    public AllStackResource()
    {
        ThreadTraceResource resource = new ThreadTraceResource();
        allThreads = resource.getAllThreadTracing();
    }

    @Override
    public JSONArray toJsonArray() {
        JSONArray jsonArray = new JSONArray();
        try {
            // Threads come out in HashMap iteration order, which is not fixed.
            for (String key : allThreads.keySet()) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("thread_name", key);
                StringBuilder callStack = new StringBuilder();
                List<StackTraceElement> stackTrace = allThreads.get(key);
                for(StackTraceElement stackTraceElement : stackTrace)
                {
                    callStack.append(stackTraceElement.toString());
                    // Every frame is followed by a newline and a tab, so two frames a and b give
                    // "a\n\tb\n\t", with a trailing separator.
                    callStack.append("\n\t");
                }
                jsonObject.put("callstack", callStack.toString());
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
