/*
 * Turns a search event's dimensions 21 to 24 into a JSON object under the event name "search".
 * Missing dimensions default to empty strings or 0. A model with no dimensions, or any exception
 * such as a value failing its cast, yields null instead of an event.
 */
package com.elvelia.and.base.tracker.interpreter;

import android.util.Pair;

import com.elvelia.and.base.tracker.model.GADataModel;

import org.json.JSONObject;

public class AiquaInterpreter extends GenericTrackerInterpreter<Pair<String, JSONObject>> {

    @Override
    protected Pair<String, JSONObject> getSearchResultValues(GADataModel dataModel) {
        try {
            if (dataModel.dimensions == null)
                return null;

            String term = "";
            double num = 0;
            String type = "";
            String result = "";

            if (dataModel.containsDimension(21))
                term = (String)dataModel.getDimension(21);
            // The value must be a boxed double; an Integer here fails the cast and drops the whole
            // event.
            if (dataModel.containsDimension(24))
                num = (double)dataModel.getDimension(24);
            if (dataModel.containsDimension(23))
                type = (String)dataModel.getDimension(23);
            if (dataModel.containsDimension(22))
                result = (String)dataModel.getDimension(22);

            JSONObject json = new JSONObject();
            json.put("search_term", term);
            json.put("search_num", num);
            json.put("search_type", type);
            json.put("search_result", result);

            return Pair.create("search", json);
        } catch (Exception e) {
            return null;
        }
    }
}
