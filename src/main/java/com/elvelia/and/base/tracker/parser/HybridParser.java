/*
 * Entry point that turns a JSON string into a GADataModel using a Gson instance wired to
 * GADataModelDeserializer.
 */
package com.elvelia.and.base.tracker.parser;

import android.util.Log;

import com.elvelia.and.base.tracker.AmoreTracker;
import com.elvelia.and.base.tracker.model.GADataModel;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class HybridParser {


    /**
     * JSON Parser
     */
    public static GADataModel parse(String json){
        try {

			if(AmoreTracker.getInstance().isDebugEnable()) {
				Log.d(AmoreTracker.TAG, "HybridParser json = " + json);
			}

			// A fresh Gson is built on each call with the custom deserializer registered for the
			// top-level type.
			Gson gson = new GsonBuilder().registerTypeAdapter(GADataModel.class, new GADataModelDeserializer()).create();
			GADataModel gaDataModel = gson.fromJson(json, GADataModel.class);

            return gaDataModel;
        } catch (Exception e) {
			Log.e(AmoreTracker.TAG, "parsing error : ", e);
        }
        // Reached after an exception. The try path can also return null when the deserializer
        // itself fails.
        return null;
    }
}
