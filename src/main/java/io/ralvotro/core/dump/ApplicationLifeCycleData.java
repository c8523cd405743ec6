/*
 * Records a process start as a JSON object of type "start" that carries the process name and start
 * time. txId is taken from CoreContext at construction, so a later change there does not reach an
 * existing object. behaviorTxId appears in the JSON only after setBehaviorTxId gives it a non-null
 * value.
 */
package io.ralvotro.core.dump;

import io.ralvotro.core.CoreContext;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplicationLifeCycleData implements DumpData {
    public ApplicationLifeCycleData() {
        // These defaults are an empty name and time 0, and both are still written to the JSON. A
        // null set later through setProcessName would instead make put remove the key.
        this.processName = "";
        this.startTime = 0L;
        this.txId = CoreContext.getInstance().getTxId();
    }

    public ApplicationLifeCycleData(String processName, long startTime) {
        this.processName = processName;
        this.startTime = startTime;
        this.txId = CoreContext.getInstance().getTxId();
    }

    private String processName;
    private long startTime;

    String txId;
    String behaviorTxId;

    @Override
    public JSONObject getDumpData() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("type", "start");
            obj.put("process_name", this.processName);
            obj.put("start_time", this.startTime);
            obj.put("behaviorTxId", behaviorTxId);
            obj.put("txId", txId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public String getProcessName() {
        return processName;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setBehaviorTxId(String behaviorTxId) {
        this.behaviorTxId = behaviorTxId;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
