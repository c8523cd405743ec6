/*
 * Implements DumpData by returning a new empty JSONObject on each call and keeps no state.
 */
package io.ralvotro.core.dump.header;

import io.ralvotro.core.dump.DumpData;

import org.json.JSONObject;

public class HeaderData implements DumpData {
	private static final String TAG = "HeaderData";
	
	@Override
	@Deprecated
	public JSONObject getDumpData() {
		return new JSONObject();
	}
}
