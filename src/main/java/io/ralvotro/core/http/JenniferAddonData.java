package io.ralvotro.core.http;

import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The request key "JENNIFER" and the response key "IMQA" differ; the response key is upper case,
 * so the callbacks' upper-cased header match works.
 */
public class JenniferAddonData implements AddonData {


    int endTime =0;
    int elapsedTime = 0;
    int txid = 0;
    String requestKey = "JENNIFER";
    String responseKey = "IMQA";


    @Override
    public String getData(){

        JSONObject responseJson = new JSONObject();
        try {
            responseJson.put("endTime", endTime);
            responseJson.put("elapsedTime", elapsedTime);
            responseJson.put("txid", txid);
        }
        catch(JSONException e)
        {
            e.printStackTrace();
        }
        return responseJson.toString();
    }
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
            // A missing field stops parsing partway, so the fields already assigned keep their new
            // values and the rest keep their old ones; a non-integer value throws
            // ClassCastException, which is handled the same way.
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




}
