package io.ralvotro.core.dump;

import io.ralvotro.core.CoreContext;
import io.ralvotro.core.dump.Resource.activity.ActivityStack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A crash seen by the MPM exception handler, kept in the dump with the printed stack trace and the
 * screen that was current when it happened.
 */
public class CrashDumpData implements DumpData {
    private String callstack;
    private String activityName;
    private long crashTime;

    private String txId;
    private String behaviorTxId;

    /**
     * Activity, time and txId are read here, so the object has to be built at the crash itself,
     * not later when the dump is written.
     */
    public CrashDumpData(String callstack) {
        this.callstack = callstack;
        this.activityName = ActivityStack.getInstance().getCurrentActivity();
        this.crashTime = System.currentTimeMillis();
        this.txId = CoreContext.getInstance().getTxId();
    }

    @Override
    public JSONObject getDumpData() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("type", "crash");
            obj.put("activity_name", activityName);
            obj.put("crash_time", crashTime);
            obj.put("callstack", callstack);
            // behaviorTxId is null, and so absent from the record, unless it was set before
            // getDumpData.
            obj.put("behaviorTxId", behaviorTxId);
            obj.put("txId", txId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public void setBehaviorTxId(String behaviorTxId) {
        this.behaviorTxId = behaviorTxId;
    }
}
