/*
 * Wraps a list of NewBrandInformation records together with a total kept as text and an update
 * timestamp string, all exposed through plain getters and setters.
 */
package com.solvevio.data;

import com.solvevio.storage.database.models.NewBrandInformation;

import java.io.Serializable;
import java.util.List;

public class NewBrandData implements Serializable {
    private String total;
    private String v_update_dtm;
    private List<NewBrandInformation> list;

    public List<NewBrandInformation> getList() {
        return list;
    }

    public String getTotal() {
        return total;
    }

    /**
     * The accessors are named UpdateDtm while the field is v_update_dtm; both the getter and the
     * setter work on that same field.
     */
    public String getUpdateDtm() {
        return v_update_dtm;
    }

    public void setList(List<NewBrandInformation> list) {
        this.list = list;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setUpdateDtm(String modifyDate) {
        this.v_update_dtm = modifyDate;
    }
}
