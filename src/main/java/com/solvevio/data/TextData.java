/*
 * Pairs a style code with a text string; both are set and returned unchanged and stay null until
 * set.
 */
package com.solvevio.data;

import java.io.Serializable;

@SuppressWarnings("unused")
public class TextData implements Serializable {
    private String v_style_cd, v_text;

    public String getV_style_cd() {
        return v_style_cd;
    }

    public String getV_text() {
        return v_text;
    }

    public void setV_style_cd(String v_style_cd) {
        this.v_style_cd = v_style_cd;
    }

    public void setV_text(String v_text) {
        this.v_text = v_text;
    }
}
