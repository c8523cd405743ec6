/*
 * Holds one image path and its link URL as strings.
 */
package com.solvevio.data;

import java.io.Serializable;

public class ProductDetailImagesData implements Serializable {


    /**
     * Both fields start as "" and are package-private, so classes in com.solvevio.data can also
     * read and change them directly.
     */
    String v_image_path = "";
    String v_link_url = "";

    public String getV_image_path() {
        return v_image_path;
    }

    public void setV_image_path(String v_image_path) {
        this.v_image_path = v_image_path;
    }

    public String getV_link_url() {
        return v_link_url;
    }

    public void setV_link_url(String v_link_url) {
        this.v_link_url = v_link_url;
    }
}
