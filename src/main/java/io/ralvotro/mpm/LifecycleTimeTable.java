/*
 * Two-level map from activity name to lifecycle name to a start time in milliseconds; the agent
 * uses it to remember when a screen's onCreate or onStart began.
 */
package io.ralvotro.mpm;

import java.util.HashMap;

public class LifecycleTimeTable {

    private HashMap<String, HashMap<String, Long>> timeTable;

    public LifecycleTimeTable() {
        timeTable = new HashMap<String, HashMap<String, Long>>();
    }

    /**
     * The inner map is created on first use, and a repeated lifecycle name overwrites the earlier
     * time.
     */
    public void addScreenTime(String activityName, String lifecycleName, long time) {
        HashMap<String, Long> lifecycleTime = timeTable.get(activityName);
        if (lifecycleTime == null) {
            lifecycleTime = new HashMap<String, Long>();
        }

        lifecycleTime.put(lifecycleName, time);
        timeTable.put(activityName, lifecycleTime);
    }

    public void deleteLifecycleTime(String activityName, String lifecycleName) {
        HashMap<String, Long> lifecycleTime = timeTable.get(activityName);
        if (lifecycleTime != null) {
            lifecycleTime.remove(lifecycleName);
        }
        timeTable.put(activityName, lifecycleTime);
    }

    /**
     * Maps the activity to null instead of removing it; getScreenTime treats that as missing, and
     * addScreenTime starts a fresh inner map.
     */
    public void deleteScreenTime(String activityName) {
        timeTable.put(activityName, null);
    }

    /**
     * Returns -1 for an unknown activity or lifecycle: a null inner map, or unboxing a missing
     * Long, throws NullPointerException, which is caught here.
     */
    public long getScreenTime(String activityName, String lifecycleName) {
        try {
            return timeTable.get(activityName).get(lifecycleName);
        } catch (NullPointerException e) {
        }
        return -1;
    }


}
