/*
 * Describes one user event as a JSON object of type "event": its activity, event name, and start
 * and end times. The JSON is built through the getters, so it reflects setter changes made after
 * construction. txId, by contrast, is fixed from CoreContext when the object is created.
 */
package io.ralvotro.core.dump;

import io.ralvotro.core.CoreContext;

import org.json.JSONException;
import org.json.JSONObject;

// 사용자 이벤트 클래스
public class EventRunTimeData implements DumpData {
    public EventRunTimeData() {
        this.activityName = "";
        this.eventName = "";
        // Assignment chains right to left: startTime gets 0L first, and endTime then takes the
        // same boxed value.
        this.endTime = this.startTime = 0L;
        this.txId = CoreContext.getInstance().getTxId();
    }

    /**
     * Times are stored as given. Nothing checks that either time is non-null or that endTime is
     * not before startTime.
     */
    public EventRunTimeData(String activityName, String eventName, Long startTime, Long endTime) {
        this.activityName = activityName;
        this.eventName = eventName;
        this.startTime = startTime;
        this.endTime = endTime;
        this.txId = CoreContext.getInstance().getTxId();
    }

    private String activityName;
    private String eventName;
    private Long startTime;
    private Long endTime;

    String txId;
    String behaviorTxId;

    public String getActivityName() {
        return activityName;
    }

    @Override
    public JSONObject getDumpData() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("type", "event");
            obj.put("activity_name", getActivityName());
            obj.put("event_name", getEventName());
            // A null Long here, or a null behaviorTxId below, makes put remove the key, so such
            // fields are missing from the JSON rather than written as null.
            obj.put("start_time", getStartTime());
            obj.put("end_time", getEndTime());
            obj.put("behaviorTxId", behaviorTxId);
            obj.put("txId", txId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public Long getEndTime() {
        return endTime;
    }

    public String getEventName() {
        return eventName;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setBehaviorTxId(String behaviorTxId) {
        this.behaviorTxId = behaviorTxId;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }
}
