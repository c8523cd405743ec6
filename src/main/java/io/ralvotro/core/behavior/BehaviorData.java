/*
 * Holds one screen-visit record (start time, screen name, depth, a per-record id and the current
 * transaction id) and serializes it as a JSON object for the dump pipeline. The transaction id is
 * copied from the shared core context when the record is built, so the record keeps that id even
 * if the context changes later, unless setTxId replaces it. getDumpData builds a new JSONObject on
 * every call and toString reuses it, so the string form always shows the current field values.
 */
package io.ralvotro.core.behavior;

import io.ralvotro.core.CoreContext;
import io.ralvotro.core.dump.DumpData;
import io.ralvotro.core.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class BehaviorData implements DumpData {
    private long datetime;

    public String getBehaviorTxId() {
        return behaviorTxId;
    }

    /**
     * Package-private rather than private, so other classes in this package can read it directly;
     * setBehaviorTxId replaces it after construction.
     */
    String behaviorTxId;
    private int depth;
    private String screenName;
    private String txId;

    public BehaviorData(long datetime, String screenName, int depth) {
        // A fresh UUID is passed as behaviorTxId and stored by the four-argument constructor.
        this(datetime, screenName, depth, Util.getUUID());
    }

    public BehaviorData(long datetime, String screenName, int depth, String behaviorTxId) {
        this.datetime = datetime;
        this.screenName = screenName;
        this.depth = depth;
        this.behaviorTxId = behaviorTxId;
        // Read from the singleton once, at construction time; later changes to the context's
        // transaction id do not reach this record.
        this.txId = CoreContext.getInstance().getTxId();
    }

    public long getDatetime() {
        return datetime;
    }

    public int getDepth() {
        return depth;
    }

    @Override
    public JSONObject getDumpData() {
        JSONObject json = new JSONObject();
        try {
            // The fixed "type" key labels the object as a behavior entry, and the datetime field
            // is written under the key "start_time".
            json.put("type", "behavior");
            json.put("screen_name", screenName);
            json.put("start_time", datetime);
            json.put("depth", depth);
            json.put("behaviorTxId", behaviorTxId);
            json.put("txId", txId);
        } catch (JSONException e) {
            // A JSONException is only printed, and the partly filled object is still returned to
            // the caller.
            e.printStackTrace();
        }
        return json;
    }

    public String getScreenName() {
        return screenName;
    }


    public String getTxId() {
        return txId;
    }

    public void setBehaviorTxId(String behaviorTxId) {
        this.behaviorTxId = behaviorTxId;
    }

    public void setDatetime(long datetime) {
        this.datetime = datetime;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void setTxId(String txId) {
        this.txId = txId;
    }

    @Override
    public String toString() {
        return getDumpData().toString();
    }
}
