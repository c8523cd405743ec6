/*
 * Keeps an HttpData reference together with the activity name and transaction id taken at
 * construction. getDumpData reads the HttpData getters each time it runs and writes them as a
 * record of type "http", adding the addon data only when there is some.
 */
package io.ralvotro.core.dump;

import io.ralvotro.core.CoreContext;
import io.ralvotro.core.dump.Resource.activity.ActivityStack;
import io.ralvotro.core.http.HttpData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One finished HTTP call as a dump record, with the screen that was current when it was collected.
 */
public class HttpResponseData implements DumpData {
    private HttpData httpData;
    private String activityName;

    private String txId;
    private String behaviorTxId;

    public HttpResponseData(HttpData httpData) {
        this.httpData = httpData;
        // Taken when the record is built, so it names the screen at collection time rather than
        // when the record is serialized.
        this.activityName = ActivityStack.getInstance().getCurrentActivity();
        this.txId = CoreContext.getInstance().getTxId();
    }

    @Override
    public JSONObject getDumpData() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("type", "http");
            obj.put("activity_name", activityName);
            obj.put("protocol", httpData.getProtocol());
            obj.put("host_name", httpData.getHostName());
            obj.put("port", httpData.getPort());
            obj.put("path_name", httpData.getPathName());
            obj.put("method", httpData.getMethod());
            obj.put("status", httpData.getStatus());
            // A null params value leaves the key out, since org.json removes a key when it is put
            // with a null value.
            obj.put("params", httpData.getParams());
            obj.put("start_time", httpData.getStartTime());
            obj.put("end_time", httpData.getEndTime());
            // Only calls whose response carried the addon header have addon data.
            if (httpData.getAddonData() != null) {
                obj.put("addon", httpData.getAddonData().getData());
            }
            // Stays null, and is left out of the JSON, until setBehaviorTxId is called.
            obj.put("behaviorTxId", behaviorTxId);
            obj.put("txId", txId);
        } catch (JSONException e) {
            // The object is returned anyway, holding the keys put before the failing one.
            e.printStackTrace();
        }
        return obj;
    }

    public void setBehaviorTxId(String behaviorTxId) {
        this.behaviorTxId = behaviorTxId;
    }
}
