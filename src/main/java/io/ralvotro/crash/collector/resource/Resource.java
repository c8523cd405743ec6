/*
 * Common output contract for crash report sections. AllStackResource, CustomKeyResource,
 * CustomLogResource and EventPathResource fill only toJsonArray and return null from the other
 * two.
 */
package io.ralvotro.crash.collector.resource;

import org.json.JSONArray;
import org.json.JSONObject;

public interface Resource {
    JSONArray toJsonArray();
    JSONObject toJson();
    String toJsonString();
}
