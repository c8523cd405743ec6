/*
 * Records how long one activity lifecycle callback took, as a dump record of type "render". The
 * transaction id is taken from CoreContext when the record is built, and behaviorTxId is added
 * later through its setter.
 */
package io.ralvotro.core.dump;

import io.ralvotro.core.CoreContext;
import io.ralvotro.core.util.Logger;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONException;
import org.json.JSONObject;

// 액티비티 lifecycle 렌더링 클래스
public class ActivityRenderData implements DumpData {
    /**
     * The Android Activity callback names; IMQAMpmAgent.endRender compares with "onResume" and
     * looks up "onCreate" and "onStart" by these values.
     */
    public static final String CREATED = "onCreate";
    public static final String STARTED = "onStart";
    public static final String RESUMED = "onResume";

    private String activityName;
    private String lifecycleName;
    /**
     * Boxed Longs, so a null start or end time leaves that key out of the JSON.
     */
    private Long startTime;
    private Long endTime;

    private String txId;
    private String behaviorTxId;

    public ActivityRenderData(String activityName, String lifecycleName, Long startTime, Long endTime) {
        this.activityName = activityName;
        this.lifecycleName = lifecycleName;
        this.startTime = startTime;
        this.endTime = endTime;
        // Taken at construction, so a later change of the current transaction id does not alter
        // this record.
        this.txId = CoreContext.getInstance().getTxId();
    }

    @Override
    public JSONObject getDumpData() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("type", "render");
            obj.put("activity_name", activityName);
            obj.put("lifecycle_name", lifecycleName);
            obj.put("start_time", startTime);
            obj.put("end_time", endTime);
            // Until setBehaviorTxId is called the value is null, and org.json then leaves the key
            // out.
            obj.put("behaviorTxId", behaviorTxId);
            obj.put("txId", txId);
        } catch (final JSONException e) {
            // On failure the stack trace is logged, and the object is returned with the keys
            // already put before the error.
            final StringWriter errors = new StringWriter();
            e.printStackTrace(new PrintWriter(errors));
            Logger.e("ActivityRenderData", errors.toString());
        }
        return obj;
    }

    public void setBehaviorTxId(String behaviorTxId) {
        this.behaviorTxId = behaviorTxId;
    }
}
