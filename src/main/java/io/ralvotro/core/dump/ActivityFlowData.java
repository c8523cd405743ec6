/*
 * Holds one screen-flow record and turns it into a JSON object of type "flow". txId is copied from
 * CoreContext once, at construction. behaviorTxId stays null until setBehaviorTxId is called, and
 * while it is null the JSON leaves that key out.
 */
package io.ralvotro.core.dump;

import io.ralvotro.core.CoreContext;
import io.ralvotro.core.dump.Resource.activity.ActivityStack;
import io.ralvotro.core.util.Logger;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONException;
import org.json.JSONObject;

// 화면 이동 사이클에 대한 class
public class ActivityFlowData implements DumpData {
    public ActivityFlowData() {
        activityName = ActivityStack.getInstance().getCurrentActivity();
        flowTime = 0L;
        txId = CoreContext.getInstance().getTxId();
    }

    public ActivityFlowData(String activityName, Long flowTime) {
        this.activityName = activityName;
        this.flowTime = flowTime;
        txId = CoreContext.getInstance().getTxId();
    }

    /**
     * Field initializers run before either constructor body, and both constructors assign
     * activityName, so this value never survives construction.
     */
    String activityName = "Others";
    Long flowTime;

    String txId;
    String behaviorTxId;

    @Override
    public JSONObject getDumpData() {

        JSONObject obj = new JSONObject();
        try {
            obj.put("type", "flow");
            obj.put("activity_name", activityName);
            // flowTime is a Long, so a null passed to the two-argument constructor makes put drop
            // the key rather than write null.
            obj.put("flow_time", flowTime);
            obj.put("behaviorTxId", behaviorTxId);
            obj.put("txId", txId);
        } catch (final JSONException e) {
            final StringWriter errors = new StringWriter();
            e.printStackTrace(new PrintWriter(errors));
            Logger.e("ActivityFlowData", errors.toString());
        }

        return obj;
    }

    public void setBehaviorTxId(String behaviorTxId) {
        this.behaviorTxId = behaviorTxId;
    }
}
