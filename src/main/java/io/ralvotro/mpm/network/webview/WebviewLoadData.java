/*
 * Holds one WebView payload together with its activity, transaction ids and metadata, and
 * serialises them as a DumpData JSON object of type webview.
 */
package io.ralvotro.mpm.network.webview;

import android.util.Log;

import io.ralvotro.core.dump.DumpData;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONException;
import org.json.JSONObject;

public class WebviewLoadData implements DumpData {

    private String originData;
    private String behaviorTxId;
    private String activityName;
    private String txId;
    /**
     * In the send path this is the string from getAppMetaData, stored as a string rather than a
     * nested object.
     */
    private String metaData;

    /**
     * This constructor leaves txId and metaData null; null fields, like behaviorTxId before its
     * setter runs, are left out of the JSON because put drops a key for a null value.
     */
    public WebviewLoadData(String activityName, String originData) {
        this.activityName = activityName;
        this.originData = originData;
    }

    public WebviewLoadData(String activityName, String originData, String txId, String metaData) {
        this.activityName = activityName;
        this.originData = originData;
        this.txId = txId;
        this.metaData = metaData;
    }

    @Override
    public JSONObject getDumpData() {

        JSONObject json = new JSONObject();
        try {
            json.put("type", "webview");
            json.put("activity_name", activityName);
            json.put("body", originData);
            json.put("behaviorTxId", behaviorTxId);
            json.put("txId", txId);
            json.put("metaData", metaData);
        } catch (JSONException e) {
            // On a JSONException the stack trace is logged and the partly filled object is still
            // returned, so callers never receive null.
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            Log.e("WebviewLoadData", sw.toString());
        }
        return json;
    }

    /**
     * Must be called before getDumpData for the behavior id to appear in the output.
     */
    public void setBehaviorTxId(String behaviorTxId) {
        this.behaviorTxId = behaviorTxId;
    }
}
