/*
 * Turns the event path list from EventPathManager into a JSON array, one object per item with its
 * time, class, method, label and line number, in list order. The list is fetched by the field
 * initializer when the instance is created, not when toJsonArray runs.
 */
package io.ralvotro.crash.collector.resource;

import io.ralvotro.core.eventpath.EventPathItem;
import io.ralvotro.core.eventpath.EventPathManager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventPathResource implements Resource {

    List<EventPathItem> eventpaths = EventPathManager.getInstance().getEventPathList();
    public EventPathResource() {
    }

    @Override
    public JSONArray toJsonArray() {
        JSONArray jsonArray = new JSONArray();

        JSONObject jsonObject;
        try {
            // If any put throws, the loop stops and the items already converted are returned.
            for (EventPathItem eventPathItem : eventpaths) {
                jsonObject = new JSONObject();
                jsonObject.put("datetime", eventPathItem.getDatetime());
                jsonObject.put("classname", eventPathItem.getClassName());
                jsonObject.put("methodname", eventPathItem.getMethodName());
                jsonObject.put("label", eventPathItem.getEventLabel());
                jsonObject.put("linenum", eventPathItem.getLineNum());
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
