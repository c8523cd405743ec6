/*
 * Wraps a list of StoreInformation records together with a total and an update stamp, each stored
 * and returned as given.
 */
package com.solvevio.data;

import com.solvevio.storage.database.models.StoreInformation;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("unused")
public class StoreData implements Serializable {

    private List<StoreInformation> list;
    /**
     * total and v_update_dtm are strings; getUpdateDtm and setUpdateDtm read and write
     * v_update_dtm.
     */
    private String total;
    private String v_update_dtm;

    public List<StoreInformation> getList() {
        return list;
    }

    public String getTotal() {
        return total;
    }

    public String getUpdateDtm() {
        return v_update_dtm;
    }

    public void setList(List<StoreInformation> list) {
        this.list = list;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setUpdateDtm(String v_update_dtm) {
        this.v_update_dtm = v_update_dtm;
    }

}
