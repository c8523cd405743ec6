/*
 * Holds one shortcut entry as four strings, an image URL, a text and two URLs, each returned
 * exactly as stored.
 */
package com.solvevio.data;

import java.io.Serializable;

@SuppressWarnings("unused")
public class ShortcutsData implements Serializable {

    /**
     * v_link_url has a getter but no setter in this class; the other three have both.
     */
    private String v_img_url, v_text, v_url, v_link_url;



    public String getV_img_url() {
        return v_img_url;
    }

    public String getV_link_url() {
        return v_link_url;
    }

    public String getV_text() {
        return v_text;
    }

    public String getV_url() {
        return v_url;
    }

    public void setV_img_url(String v_img_url) {
        this.v_img_url = v_img_url;
    }

    public void setV_text(String v_text) {
        this.v_text = v_text;
    }

    public void setV_url(String v_url) {
        this.v_url = v_url;
    }
}
