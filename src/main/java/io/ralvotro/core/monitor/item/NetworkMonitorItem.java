/*
 * Holds twelve network counters named by label. items stores the latest raw value of each counter
 * and itemUsages the amount derived for it, both indexed in label order, with -1 meaning unset.
 * setUsage(String, long) computes a usage by subtracting a given value from the stored raw
 * counter, while the typed setters and setUsage(int, int) write slots directly. toJsonString and
 * toLogString emit only itemUsages.
 */
package io.ralvotro.core.monitor.item;

import app.helpers.UiHelper;
import io.ralvotro.core.monitor.MonitorItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkMonitorItem implements MonitorItem {

	/**
	 * Every getter and setter hard-codes the index of these names, and setUsage(String, long)
	 * finds its slot by matching this list, so their order and spelling must stay fixed.
	 */
	public String[] label = { "trb", "ttb", "trp", "ttp", "mrb", "mtb", "mrp",
			"mtp", "urb", "utb", "urp", "utp" };

	public long[] items = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };

	public int[] itemUsages = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };

	private long getNetworkItem(int item){
		return items[item];
	}

	private void setNetworkItem(int item, long value){
		items[item] = value;
	}

	public long getMrb() {
		return items[4];
	}

	public int getMrbUsage() {
		return itemUsages[4];
	}




	public long getMrp() {
		return items[6];
	}

	public int getMrpUsage() {
		return itemUsages[6];
	}

	public long getMtb() {
		return items[5];
	}

	public int getMtbUsage() {
		return itemUsages[5];
	}

	public long getMtp() {
		return items[7];
	}

	public int getMtpUsage() {
		return itemUsages[7];
	}

	public long getTrb() {
		return items[0];
	}

	public int getTrbUsage() {
		return itemUsages[0];
	}

	public long getTrp() {
		return items[2];
	}

	public int getTrpUsage() {
		return itemUsages[2];
	}

	public long getTtb() {
		return items[1];
	}

	public int getTtbUsage() {
		return itemUsages[1];
	}

	public long getTtp() {
		return items[3];
	}

	public int getTtpUsage() {
		return itemUsages[3];
	}

	public long getUrb() {
		return items[8];
	}

	public int getUrbUsage() {
		return itemUsages[8];
	}

	public long getUrp() {
		return items[10];
	}

	public int getUrpUsage() {
		return itemUsages[10];
	}


    /**
     * Reads a usage by raw index; any index outside 0 to 11 throws ArrayIndexOutOfBoundsException.
     */
    public int getUsage(int item){
        return itemUsages[item];
    }

	public long getUtb() {
		return items[9];
	}

	public int getUtbUsage() {
		return itemUsages[9];
	}

	public long getUtp() {
		return items[11];
	}

	public int getUtpUsage() {
		return itemUsages[11];
	}

	public NetworkMonitorItem() {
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
		// Only trb is checked: the reading counts as new until setTrb stores a non-negative value.
		return items[0] < 0 ? true : false;
	}

	public void setMrb(long mrb) {
		items[4] = mrb;
	}

	public void setMrbUsage(int mrbUsage) {
		itemUsages[4] = mrbUsage;
	}

	public void setMrp(long mrp) {
		items[6] = mrp;
	}

	public void setMrpUsage(int mrpUsage) {
		itemUsages[6] = mrpUsage;
	}

	public void setMtb(long mtb) {
		items[5] = mtb;
	}

	public void setMtbUsage(int mtbUsage) {
		itemUsages[5] = mtbUsage;
	}

	public void setMtp(long mtp) {
		items[7] = mtp;
	}

	public void setMtpUsage(int mtpUsage) {
		itemUsages[7] = mtpUsage;
	}

	public void setTrb(long trb) {
		items[0] = trb;
	}

	public void setTrbUsage(int trbUsage) {
		itemUsages[0] = trbUsage;
	}

	public void setTrp(long trp) {
		items[2] = trp;
	}

	public void setTrpUsage(int trpUsage) {
		itemUsages[2] = trpUsage;
	}

	public void setTtb(long ttb) {
		items[1] = ttb;
	}

	public void setTtbUsage(int ttbUsage) {
		itemUsages[1] = ttbUsage;
	}

	public void setTtp(long ttp) {
		items[3] = ttp;
	}

	public void setTtpUsage(int ttpUsage) {
		itemUsages[3] = ttpUsage;
	}

	public void setUrb(long urb) {
		items[8] = urb;
	}

	public void setUrbUsage(int urbUsage) {
		itemUsages[8] = urbUsage;
	}

	public void setUrp(long urp) {
		items[10] = urp;
	}

	public void setUrpUsage(int urpUsage) {
		itemUsages[10] = urpUsage;
	}

	/**
	 * For the label equal to key, stores the raw counter minus value. For example, with trb at
	 * 1500, setUsage("trb", 1000) sets the usage for trb to 500. A key that matches no label
	 * changes nothing.
	 */
	public void setUsage(String key, long value){
		for(int i=0;i< label.length;i++){
			if(label[i].equals(key)){
                // Only the exact -1 marker counts as unset. In that case the usage is set to -1
                // instead of a difference being computed from it.
                if(getNetworkItem(i)!=-1) {
                    // The long difference is cast to int, so a gap outside the int range keeps
                    // only its low 32 bits.
                    setUsage(i, (int) (getNetworkItem(i) - value));
                }else{
                    setUsage(i,-1);
                }
			}
		}
	}

    public void setUsage(int item, int usage){
        itemUsages[item] = usage;
    }

	public void setUtb(long utb) {
		items[9] = utb;
	}

	public void setUtbUsage(int utbUsage) {
		itemUsages[9] = utbUsage;
	}

	public void setUtp(long utp) {
		items[11] = utp;
	}

	public void setUtpUsage(int utpUsage) {
		itemUsages[11] = utpUsage;
	}

	@Override
	public JSONObject toJson() {
		// When the built string fails to parse, the error is printed and an empty JSONObject is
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
			// Emits usages, not raw counters, as pairs such as "trb":500 and "ttb":-1, with a
			// comma between pairs and a closing brace after the last.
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
