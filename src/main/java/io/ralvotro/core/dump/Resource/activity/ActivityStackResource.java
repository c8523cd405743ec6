/*
 * Renders the shared ActivityStack list as JSON, either as a JSONArray built element by element or
 * as a hand-assembled string, while the object form returns null. Both read the singleton at call
 * time, so they reflect the list's contents at that moment.
 */
package io.ralvotro.core.dump.Resource.activity;

import io.ralvotro.core.dump.Resource.Resource;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityStackResource implements Resource {
    @Override
    public JSONObject toJson() {
        return null;
    }

    @Override
    public JSONArray toJsonArray() {
        JSONArray jsonArray = new JSONArray();
        List<String> currentActivityStackList = ActivityStack.getInstance().getActivityList();
        for(int i = 0; i < currentActivityStackList.size(); i++) {
            jsonArray.put(currentActivityStackList.get(i));
        }
        return jsonArray;
    }

    @Override
    public String toJsonString() {
        StringBuilder str = new StringBuilder();
        str.append("[");

        List<String> currentActivityStackList = ActivityStack.getInstance().getActivityList();
        // Each name is wrapped in quotes as is, and the last element closes the bracket, so names
        // A and B give ["A","B"].
        for(int i = 0; i < currentActivityStackList.size(); i++) {
            str.append("\"");
            str.append(currentActivityStackList.get(i));
            str.append("\"");

            if(i == currentActivityStackList.size() - 1) {
                str.append("]");
            } else {
                str.append(",");
            }
        }
        // an empty stack still needs its closing bracket
        if(currentActivityStackList.isEmpty()) {
            str.append("]");
        }
        return str.toString();
    }
}
