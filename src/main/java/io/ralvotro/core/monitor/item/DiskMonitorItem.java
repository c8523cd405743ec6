/*
 * Holds twelve disk counters named by label. Raw values go in items, and no method here reads or
 * writes itemUsages except init. Unlike the CPU and network items, toJsonString and toLogString
 * write the raw items, as pairs such as "trb":1024 through "utp":-1, with -1 marking a slot that
 * is unset.
 */
package io.ralvotro.core.monitor.item;

import app.helpers.UiHelper;
import io.ralvotro.core.monitor.MonitorItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiskMonitorItem implements MonitorItem{

	public String[] label = { "trb", "ttb", "trp", "ttp", "mrb", "mtb", "mrp",
			"mtp", "urb", "utb", "urp", "utp" };
	
	public long[] items = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
	
	public int[] itemUsages = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
	
	public DiskMonitorItem() {
		init();
	}

	@Override
	public void init() {
		for (int i = 0; i < label.length; i++) {
			items[i] = -1;
			itemUsages[i] = -1;
		}
	}

	@Override
	public boolean isNew() {
		// The reading counts as new until the first counter, trb, holds a non-negative value.
		return items[0] < 0 ? true : false;
	}

	@Override
	public JSONObject toJson() {
		// When the built string does not parse, the error is printed and an empty JSONObject is
		// returned.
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
