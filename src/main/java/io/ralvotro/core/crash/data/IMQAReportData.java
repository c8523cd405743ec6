/*
 * Envelope for one crash report: device and app header fields plus the nested error data.
 * toJSONObject flattens the header into one JSON object and nests the error under the "exception"
 * key.
 */
package io.ralvotro.core.crash.data;

import org.json.JSONException;
import org.json.JSONObject;

public class IMQAReportData {

    public long boottime;
    public String imqaVersion;
    public String imqaName;
    public String uuid;

    public String country;
    public String datetime;
    public String projectKey;
    public String appversion;

    public String osversion;
    public String device;
    public String kernelversion;
    public String locale;
    public String carrier;

    public String stage;
    public String build_id;
    public String version_code;
    public String version_name;
    public String architecture;

    public int rooted;
    public int sysmemlow;
    public String manufacturer;

    public float xdpi;
    public float ydpi;

    public IMQAErrorData errorData;

    /**
     * Guarantees errorData is non-null after construction, so toJSONObject can call it unless the
     * field is later set to null.
     */
    public IMQAReportData() {
        errorData = new IMQAErrorData();
    }


    /**
     * Several JSON keys differ from the field names: imqaVersion becomes "version", imqaName
     * becomes "sdk_name", projectKey becomes "apikey", and carrier becomes "carrier_name". With
     * org.json, putting a null String value removes the key, so unset string fields are left out
     * of the output.
     */
    public JSONObject toJSONObject() throws JSONException {

        JSONObject head = new JSONObject();

        head.put("boottime", boottime);
        head.put("version", imqaVersion);
        head.put("sdk_name", imqaName);
        head.put("uuid", uuid);
        head.put("apikey", projectKey);
        head.put("datetime", datetime);
        head.put("appversion", appversion);
        head.put("osversion", osversion);
        head.put("device", device);
        head.put("country", country);
        head.put("kernelversion", kernelversion);
        head.put("carrier_name", carrier);
        head.put("locale", locale);
        head.put("stage", stage);
        head.put("build_id", build_id);
        head.put("version_code", version_code);
        head.put("version_name", version_name);
        head.put("architecture", architecture);
        head.put("rooted", rooted);
        head.put("xdpi", xdpi);
        head.put("ydpi", ydpi);
        head.put("sysmemlow", sysmemlow);
        head.put("manufacturer", manufacturer);

        // Serializes the nested error data. Any JSONException from it propagates to the caller.
        head.put("exception", errorData.toJSONObject());

        return head;
    }
}
