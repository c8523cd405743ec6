/*
 * Holds a single frames-per-second value in items[0], set through setFramePerSecond, and renders
 * it under the name "fps" as a JSON pair or as a "fps : N" log line.
 */
package io.ralvotro.core.monitor.item;

import app.helpers.UiHelper;
import io.ralvotro.core.monitor.MonitorItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * No constructor calls init, but the field initializer already sets items to -1, so a new object
 * reports isNew as true.
 */
public class FrameMonitorItem implements MonitorItem{

	public String[] label = { "fps" };
	
	public long[] items = { -1 };
	
	public long getFramePerSecond() {
		return items[0];
	}

	@Override
	public void init() {
		for (int i = 0; i < label.length; i++) {
			items[i] = -1;
		}
	
	}

	@Override
	public boolean isNew() {
		// Any negative value, including the -1 set by init, marks the reading as not yet filled.
		return items[0] < 0 ? true : false;
	}

	public void setFramePerSecond(long framePerSecond) {
		items[0] = framePerSecond;
	}

	@Override
	public JSONObject toJson() {
		JSONObject result = new JSONObject();
		try {
			result = new JSONObject(toJsonString());
		}catch (JSONException e){
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public String toJsonString() {
		StringBuilder result = UiHelper.newBuilderWith("{");
		for(int i=0;i<label.length;i++){
			result.append("\"").append(label[i]).append("\":").append(items[i]);
			if (i == label.length - 1) {
				result.append("}");
			} else {
				result.append(",");
			}
		}
		return result.toString();
	}

	@Override
	public String toLogString() {
		StringBuilder result = UiHelper.newBuilderWith("\n");
		for(int i=0;i<label.length;i++){
			result.append(label[i]).append(" : ").append(items[i]).append("\n");
		}
		return result.toString();
	}

	@Override
	public JSONArray toJsonArray() {
		return null;
	}
}
