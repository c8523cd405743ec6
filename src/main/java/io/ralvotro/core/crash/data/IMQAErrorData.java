/*
 * Collects one crash's error text, device state, memory figures and event trail in public fields
 * that the caller fills in. toJSONObject writes them under fixed keys, turns the per-thread
 * callstack map into an array of thread objects, and writes each event path item as an object, in
 * list order. A JSONException from a put is not caught here and goes back to the caller.
 */
package io.ralvotro.core.crash.data;

import io.ralvotro.core.eventpath.EventPathItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Error details of one crash upload, nested under "exception" by IMQAReportData. Key names follow
 * the exception payload of the crash report (ErrorSendData).
 */
public class IMQAErrorData {
    /**
     * tag and rank start at "" and -1, so they are written even when the caller never sets them.
     */
    public String tag = "";
    public int rank = -1;
    /**
     * String fields left null are missing from the JSON, because org.json removes a key when it is
     * put with a null value.
     */
    public String errorName;
    public String errorClassName;
    public int lineNum;
    public String lastActivity;
    public String crashCallstack;
    /**
     * Maps a thread name to its callstack text; the array that is written follows HashMap
     * iteration order, not insertion order.
     */
    public HashMap<String, String> all_callstack = new HashMap<>();

    public int gpson;
    public int wifion;
    public int mobileon;
    public int scrwidth;
    public int scrheight;
    public int scrorientation;
    public int batterylevel;
    public int availsdcard;
    public int rooted;
    public float xdpi;
    public float ydpi;

    public int cpuusage;
    public int appmemtotal;
    public int appmemfree;
    public int appmemmax;
    public int appmemalloc;
    public int sysmemlow;

    public List<EventPathItem> eventpaths = new ArrayList<>();

    public JSONObject toJSONObject() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("tag", tag);
        obj.put("rank", rank);
        obj.put("crash_callstack", crashCallstack);
        obj.put("errorname", errorName);
        obj.put("errorclassname", errorClassName);
        obj.put("linenum", lineNum);
        obj.put("lastactivity", lastActivity);

        JSONArray threads = new JSONArray();
        for (Map.Entry<String, String> entry : all_callstack.entrySet()) {
            JSONObject thread = new JSONObject();
            thread.put("thread_name", entry.getKey());
            thread.put("callstack", entry.getValue());
            threads.put(thread);
        }
        obj.put("all_callstack", threads);

        obj.put("gpson", gpson);
        obj.put("wifion", wifion);
        obj.put("mobileon", mobileon);
        obj.put("scrwidth", scrwidth);
        obj.put("scrheight", scrheight);
        obj.put("scrorientation", scrorientation);
        obj.put("batterylevel", batterylevel);
        obj.put("availsdcard", availsdcard);
        obj.put("rooted", rooted);
        // Widening a float writes its exact double value, so 1.1f appears as 1.100000023841858; a
        // NaN or infinite dpi makes put throw JSONException.
        obj.put("xdpi", (double) xdpi);
        obj.put("ydpi", (double) ydpi);
        obj.put("cpuusage", cpuusage);
        obj.put("appmemtotal", appmemtotal);
        obj.put("appmemfree", appmemfree);
        obj.put("appmemmax", appmemmax);
        obj.put("appmemalloc", appmemalloc);
        obj.put("sysmemlow", sysmemlow);

        JSONArray paths = new JSONArray();
        // Each item is read through its getters when this method runs, and the resulting objects
        // keep the list's order.
        for (EventPathItem item : eventpaths) {
            JSONObject path = new JSONObject();
            path.put("datetime", item.getDatetime());
            path.put("classname", item.getClassName());
            path.put("methodname", item.getMethodName());
            path.put("label", item.getEventLabel());
            path.put("linenum", item.getLineNum());
            paths.put(path);
        }
        obj.put("eventpaths", paths);
        return obj;
    }
}
