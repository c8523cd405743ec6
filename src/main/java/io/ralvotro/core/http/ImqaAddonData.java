package io.ralvotro.core.http;

import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses an addon JSON header whose request and response keys are both "IMQA-HTTP-KEY", which is
 * already upper case and so matches the callbacks' comparison.
 */
public class ImqaAddonData implements io.ralvotro.core.http.AddonData{


    int endTime =0;
    int elapsedTime = 0;
    int txid = 0;
    String requestKey = "IMQA-HTTP-KEY";
    String responseKey = "IMQA-HTTP-KEY";


    @Override
    public String getRequestKey(){
        return requestKey;
    }
    @Override
    public String getResponseKey(){
        return responseKey;
    }

    @Override
    public void setData(String json){
        try {
            // The casts need JSON integer values; a missing key throws JSONException and leaves
            // the earlier fields in place, and a non-integer value throws ClassCastException,
            // which is handled the same way.
            JSONObject jsonObj = new JSONObject(json);
            endTime = (int) jsonObj.get("endTime");
            elapsedTime = (int) jsonObj.get("elapsedTime");
            txid = (int) jsonObj.get("txid");
            Logger.d(LogOption.Type.ADDITIONAL_HTTP, "endTime", endTime +"");
            Logger.d(LogOption.Type.ADDITIONAL_HTTP, "elapsedTime", elapsedTime +"");
            Logger.d(LogOption.Type.ADDITIONAL_HTTP, "txid", txid +"");
        }
        catch(JSONException | ClassCastException e){
            //do nothing
        }
    }
    /**
     * This always returns null, so there is nothing to send back.
     */
    @Override
    public String getData(){
        return null;
    }

}
