/*
 * Pairs a tag code with a tag name, both plain strings set and read without checks.
 */
package com.solvevio.data;

import java.io.Serializable;

@SuppressWarnings("unused")
public class SkinTroublesData implements Serializable {
    private String v_tagcd, v_tagnm;

    public String getV_tagcd() {
        return v_tagcd;
    }

    public String getV_tagnm() {
        return v_tagnm;
    }

    public void setV_tagcd(String v_tagcd) {
        this.v_tagcd = v_tagcd;
    }

    public void setV_tagnm(String v_tagnm) {
        this.v_tagnm = v_tagnm;
    }

    @Override
    public String toString() {
        // Each value is single-quoted, so an unset field prints as 'null' rather than being left
        // out.
        return "SkinTroublesData{" +
                "v_tagcd='" + v_tagcd + '\'' +
                ", v_tagnm='" + v_tagnm + '\'' +
                '}';
    }
}
