/*
 * Holds one sample of a process's CPU times and turns it into a single usage percentage. The items
 * array holds raw utime, stime, cutime, cstime and starttime values and itemUsages the matching
 * usage values, both indexed in label order, with -1 marking an unset slot. Callers fill them
 * through the setters. toJsonString then reads a clock rate from CPUProcessorInfo, divides the
 * summed usages by it and emits one "usage" field, and toJson and toLogString reuse that text.
 */
package io.ralvotro.core.monitor.item;

import io.ralvotro.core.dump.Resource.cpu.CPUProcessorInfo;
import io.ralvotro.core.monitor.MonitorItem;
import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.Logger;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CPUAppMonitorItem implements MonitorItem{

    public String[] label = { "utime", "stime","cutime", "cstime", "starttime" };

    public long[] items = { -1, -1, -1, -1, -1, -1 };

    public int[] itemUsages = { -1, -1, -1, -1, -1, -1 };

    public long getCstime() {
        return items[3];
    }

    public int getCstimeUsage() {
        return itemUsages[3];
    }

    public long getCutime() {
        return items[2];
    }

    public int getCutimeUsage() {
        return itemUsages[2];
    }

    public long getStarttime() {
        return items[4];
    }

    public int getStarttimeUsage() {
        return itemUsages[4];
    }

    public long getStime() {
        return items[1];
    }

    public int getStimeUsage() {
        return itemUsages[1];
    }

    public long getUtime() {
        return items[0];
    }

    public int getUtimeUsage() {
        return itemUsages[0];
    }

    public CPUAppMonitorItem() {
        init();
    }

    @Override
    public void init() {
        // The reset loop runs over label.length, so each array must be at least as long as label.
        for (int i = 0; i < label.length; i++) {
            items[i] = -1;
            itemUsages[i] = -1;
        }
    }

    @Override
    public boolean isNew() {
        // The sample counts as new until setUtime stores a non-negative value; starttime and the
        // usages are not checked.
        return items[0] < 0 ? true : false;
    }

    public void setCstime(long cstime) {
        items[3] = cstime;
    }

    public void setCstimeUsage(int cstimeUsage) {
        itemUsages[3] = cstimeUsage;
    }

    public void setCutime(long cutime) {
        items[2] = cutime;
    }

    public void setCutimeUsage(int cutimeUsage) {
        itemUsages[2] = cutimeUsage;
    }

    public void setStarttime(long starttime) {
        items[4] = starttime;
    }

    public void setStarttimeUsage(int starttimeUsage) {
        itemUsages[4] = starttimeUsage;
    }

    public void setStime(long stime) {
        items[1] = stime;
    }

    public void setStimeUsage(int stimeUsage) {
        itemUsages[1] = stimeUsage;
    }

    public void setUtime(long utime) {
        items[0] = utime;
    }

    public void setUtimeUsage(int utimeUsage) {
        itemUsages[0] = utimeUsage;
    }

    @Override
    public JSONObject toJson() {
        // If the text from toJsonString does not parse, the JSONException is printed and this
        // empty object is returned instead.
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
        try {
            StringBuilder result = new StringBuilder();

            double maxCpuClock = -1;
            Logger.d("Common",LogOption.Type.RESOURCE,"CPU_APP","Get Process info");
            // Each processor entry that reports "cpu MHz" overwrites maxCpuClock, so the rate from
            // the last such entry is used. Entries without the key are skipped.
            for(Map<String, String> processor : CPUProcessorInfo.getInstance().getCpuInfoList()){
                if(processor.get("cpu MHz") != null){
                    Logger.d("Common",LogOption.Type.RESOURCE,"CPU_APP",""+processor.get("cpu MHz"));
                    maxCpuClock = Double.parseDouble(processor.get("cpu MHz"));
                }
            }

            // If no positive clock rate was found, usage stays 0 and the output is {"usage":0.0}.
            double usage = 0;
            if(maxCpuClock > 0){
                Logger.d("Common",LogOption.Type.RESOURCE,"CPU_APP",""+maxCpuClock);

                // Sums four of the five usages and leaves out starttime; a slot still at -1 counts
                // as -1.
                int cpuClock = getUtimeUsage() + getStimeUsage() + getCutimeUsage() + getCstimeUsage();
                Logger.d("Common",LogOption.Type.RESOURCE,"CPU_APP","Total Clock : "+cpuClock);

                // Scales to a percentage and truncates to two decimals: a sum of 1 over a rate of
                // 3.0 gives 1/3*10000 = 3333.33, floored to 3333, then divided by 100 = 33.33.
                usage = Math.floor((double)cpuClock / (double)maxCpuClock * 10000) / 100;
                Logger.d("Common",LogOption.Type.RESOURCE,"CPU_APP","Usage : "+usage);
            }

            return result.append("{").append("\"").append("usage").append("\":").append(usage).append("}").toString();
        }catch (Exception e){
            return "";
        }
    }

    @Override
    public String toLogString() {
        return toJsonString();
    }

    @Override
    public JSONArray toJsonArray() {
        // No array form is built; callers get null.
        return null;
    }


}
