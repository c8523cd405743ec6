/*
 * Holds one reading of the ten CPU time counters named in label, with raw values in items and
 * derived values in itemUsages, both indexed in label order and set to -1 while unset. The setters
 * fill one slot at a time. The output methods write only itemUsages, either as JSON pairs or as
 * one "label : value" line per counter. isNew tells callers whether the user counter has been
 * filled since init.
 */
package io.ralvotro.core.monitor.item;

import app.helpers.UiHelper;
import io.ralvotro.core.monitor.MonitorItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CPUMonitorItem implements MonitorItem {

	/**
	 * The position of each name fixes that counter's index in both arrays, and every getter and
	 * setter hard-codes those indexes, so the entries must not be reordered.
	 */
	public String[] label = { "user", "nice", "system", "idle", "iowait", "irq",
			"softirq", "steal", "guest", "guest_nice"};
	
	public int[] items = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
	
	public int[] itemUsages = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};

	public CPUMonitorItem() {
		init();
	}

	public int getGuest() {
		return items[8];
	}

	public int getGuestUsage() {
		return itemUsages[8];
	}

	public int getGuest_nice() {
		return items[9];
	}

	public int getGuest_niceUsage() {
		return itemUsages[9];
	}

	public int getIdle() {
		return items[3];

	}

	public int getIdleUsage() {
		return itemUsages[3];

	}

	public int getIowait() {
		return items[4];

	}

	public int getIowaitUsage() {
		return itemUsages[4];

	}

	public int getIrq() {
		return items[5];

	}

	public int getIrqUsage() {
		return itemUsages[5];

	}

	public int getNice() {
		return items[1];

	}

	public int getNiceUsage() {
		return itemUsages[1];

	}

	public int getSoftirq() {
		return items[6];

	}

	public int getSoftirqUsage() {
		return itemUsages[6];

	}

	public int getSteal() {
		return items[7];

	}

	public int getStealUsage() {
		return itemUsages[7];

	}

	public int getSystem() {
		return items[2];

	}

	public int getSystemUsage() {
		return itemUsages[2];

	}

	public int getUser() {
		return items[0];

	}

	public int getUserUsage() {
		return itemUsages[0];

	}

	@Override
	public void init() {
		// The reset is tied to the length of the name list, so both arrays must be at least as
		// long as label.
		for (int i = 0; i < label.length; i++) {
			items[i] = -1;
			itemUsages[i] = -1;
		}
	}

	@Override
	public boolean isNew() {
		// Only the user slot is checked: the reading counts as new until setUser stores a
		// non-negative value.
		return items[0] < 0 ? true : false;
	}

	public void setGuest(int guest) {
		items[8] = guest;
	}

	public void setGuestUsage(int guestUsage) {
		itemUsages[8] = guestUsage;
	}

	public void setGuest_nice(int guest_nice) {
		items[9] = guest_nice;
	}

	public void setGuest_niceUsage(int guest_niceUsage) {
		itemUsages[9] = guest_niceUsage;
	}

	public void setIdle(int idle) {
		items[3] = idle;
	}

	public void setIdleUsage(int idleUsage) {
		itemUsages[3] = idleUsage;
	}

	public void setIowait(int iowait) {
		items[4] = iowait;
	}

	public void setIowaitUsage(int iowaitUsage) {
		itemUsages[4] = iowaitUsage;
	}

	public void setIrq(int irq) {
		items[5] = irq;
	}

	public void setIrqUsage(int irqUsage) {
		itemUsages[5] = irqUsage;
	}

	public void setNice(int nice) {
		items[1] = nice;
	}

	public void setNiceUsage(int niceUsage) {
		itemUsages[1] = niceUsage;
	}

	public void setSoftirq(int softirq) {
		items[6] = softirq;
	}

	public void setSoftirqUsage(int softirqUsage) {
		itemUsages[6] = softirqUsage;
	}

	public void setSteal(int steal) {
		items[7] = steal;
	}

	public void setStealUsage(int stealUsage) {
		itemUsages[7] = stealUsage;
	}

	public void setSystem(int system) {
		items[2] = system;
	}

	public void setSystemUsage(int systemUsage) {
		itemUsages[2] = systemUsage;
	}

	public void setUser(int user) {
		items[0] = user;
	}

	public void setUserUsage(int userUsage) {
		itemUsages[0] = userUsage;
	}

	@Override
	public JSONObject toJson() {
		// If toJsonString produces text that JSONObject cannot parse, the error is printed and an
		// empty object is returned.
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
		// Writes each pair as "name":usage, with a comma after every pair except the last and a
		// closing brace after the last, for example "user":12,"nice":0,...,"guest_nice":-1}; unset
		// slots appear as -1.
		for(int i=0;i<label.length;i++){
			result.append("\"").append(label[i]).append("\":").append(itemUsages[i]);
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
        // Produces one "name : usage" line per counter, such as "user : 12", using the same
        // itemUsages values as the JSON form.
        StringBuilder result = UiHelper.newBuilderWith("\n");
        for(int i=0;i<label.length;i++){
            result.append(label[i]).append(" : ").append(itemUsages[i]).append("\n");
        }
        return result.toString();
    }

	@Override
	public JSONArray toJsonArray() {
		return null;
	}
}
