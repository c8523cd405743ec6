/*
 * Process-wide holder for a list of activity names and the current activity name, created eagerly
 * as a singleton that other code reads and changes through getInstance.
 */
package io.ralvotro.core.dump.Resource.activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {

    private static ActivityStack activityStack = new ActivityStack();

    public static ActivityStack getInstance() {
        if(activityStack == null) {
            activityStack = new ActivityStack();
        }

        return activityStack;
    }

    private ArrayList<String> activityStackList = new ArrayList<>();
    private String currentActivity = "No Activity";

    public void clear() {
        activityStackList.clear();
    }

    public List<String> getActivityList() {
        // Returns the live list, not a copy, so callers see and can change the shared state.
        return activityStackList;
    }

    public String getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(String activity) {
        currentActivity = activity;
    }

}
