/*
 * Holds three string fields for a banner, each starting as the empty string rather than null.
 */
package com.solvevio.data;

import java.io.Serializable;

public class CategoryImageBannerData implements Serializable {
    /**
     * Because of the empty-string defaults, getters return "" on an unset object, but a setter can
     * still store null.
     */
    private String v_img_url = "";
    private String v_link_url = "";
    private String v_rec_nm = "";

    public String getV_img_url() {
        return v_img_url;
    }

    public String getV_link_url() {
        return v_link_url;
    }

    public String getV_rec_nm() {
        return v_rec_nm;
    }

    public void setV_img_url(String v_img_url) {
        this.v_img_url = v_img_url;
    }

    public void setV_link_url(String v_link_url) {
        this.v_link_url = v_link_url;
    }

    public void setV_rec_nm(String v_rec_nm) {
        this.v_rec_nm = v_rec_nm;
    }
}
