/*
 * Contract for objects that can serialize themselves into an org.json JSONObject.
 */
package io.ralvotro.crash.common.JsonObj;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonInterface {
	public  JSONObject toJSONObject() throws JSONException;
}
