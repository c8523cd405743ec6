/*
 * Bundles a list of SplashImageInfo entries with a total and an update stamp, all kept exactly as
 * given.
 */
package com.solvevio.data;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("unused")
public class SplashImageData implements Serializable {
    private List<SplashImageInfo> list;
    /**
     * The total and the update stamp are both strings, so callers must parse them before counting
     * or comparing.
     */
    private String total;
    private String v_update_dtm;

    public List<SplashImageInfo> getList() {
        return list;
    }

    public String getTotal() {
        return total;
    }

    public String getUpdateDtm() {
        return v_update_dtm;
    }

    public void setList(List<SplashImageInfo> list) {
        this.list = list;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setUpdateDtm(String v_update_dtm) {
        this.v_update_dtm = v_update_dtm;
    }

}
