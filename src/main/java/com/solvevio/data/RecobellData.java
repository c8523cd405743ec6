/*
 * Holds a recType string and a list of RecobellResult items, adding them to what BaseResponse
 * carries.
 */
package com.solvevio.data;

import com.solvevio.network.response.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class RecobellData extends BaseResponse implements Serializable {
    private String recType;
    private ArrayList<RecobellResult> results = null;

    public String getRecType() {
        return recType;
    }

    public ArrayList<RecobellResult> getResults() {
        return results;
    }

    public void setRecType(String recType) {
        this.recType = recType;
    }

    public void setResults(ArrayList<RecobellResult> results) {
        this.results = results;
    }

    /**
     * Builds its text from these two fields only. The results list prints through ArrayList's
     * toString, which renders each element with that element's own toString, and a null list
     * prints as null.
     */
    @Override
    public String toString() {
        return "RecobellData{" +
                "recType='" + recType + '\'' +
                ", results=" + results +
                '}';
    }
}
