/*
 * Contract for resources rendered as JSON object, array or string.
 */
package io.ralvotro.core.dump.Resource;

import org.json.JSONArray;
import org.json.JSONObject;

public interface Resource {
    JSONObject toJson();
    JSONArray toJsonArray();
    String toJsonString();
}
