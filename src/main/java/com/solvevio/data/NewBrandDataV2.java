/*
 * Holds one brand as a code, a name and a recommendation image path, each readable and writable
 * through its own getter and setter.
 */
package com.solvevio.data;

import java.io.Serializable;

public class NewBrandDataV2 implements Serializable {
    /**
     * These fields are package-private, so other classes in this package can read or write them
     * without the accessors.
     */
    String v_brandcd;
    String v_brandnm;
    String v_recom_img_path;

    public String getV_brandcd() {
        return v_brandcd;
    }

    public String getV_brandnm() {
        return v_brandnm;
    }

    public String getV_recom_img_path() {
        return v_recom_img_path;
    }

    public void setV_brandcd(String v_brandcd) {
        this.v_brandcd = v_brandcd;
    }

    public void setV_brandnm(String v_brandnm) {
        this.v_brandnm = v_brandnm;
    }

    public void setV_recom_img_path(String v_recom_img_path) {
        this.v_recom_img_path = v_recom_img_path;
    }
}
