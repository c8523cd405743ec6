/*
 * Holds one agent lifecycle transition, one of the AgentCycle values with its start time, and
 * turns it into a JSON object of type "agent_lifecycle". txId is copied from CoreContext when the
 * object is built. behaviorTxId is null until set, and while it is null it is absent from the
 * JSON.
 */
package io.ralvotro.core.dump;

import io.ralvotro.core.CoreContext;

import org.json.JSONException;
import org.json.JSONObject;

public class AgentLifeCycleData implements DumpData {
    /**
     * With no arguments, the cycle defaults to STOP and the start time to 0.
     */
    public AgentLifeCycleData() {
        this.cycleName = AgentCycle.STOP;
        this.startTime = 0L;
        this.txId = CoreContext.getInstance().getTxId();
    }

    public AgentLifeCycleData(AgentCycle cycleName, long startTime) {
        this.cycleName = cycleName;
        this.startTime = startTime;
        this.txId = CoreContext.getInstance().getTxId();
    }

    private AgentCycle cycleName;
    private long startTime;

    String txId;
    String behaviorTxId;

    public AgentCycle getCycleName() {
        return cycleName;
    }

    @Override
    public JSONObject getDumpData() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("type", "agent_lifecycle");
            // The enum constant is stored as it is and is written out as its name, such as
            // FOREGROUND, when the object is serialized.
            obj.put("cycle_name", this.cycleName);
            obj.put("start_time", this.startTime);
            obj.put("behaviorTxId", behaviorTxId);
            obj.put("txId", txId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setBehaviorTxId(String behaviorTxId) {
        this.behaviorTxId = behaviorTxId;
    }

    public enum AgentCycle {
        STOP, BACKGROUND, FOREGROUND, FORCE_STOP
    }

    public void setCycleName(AgentCycle cycleName) {
        this.cycleName = cycleName;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
