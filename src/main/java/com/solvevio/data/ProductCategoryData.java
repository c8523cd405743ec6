/*
 * Holds three category code strings, v_categorycd1 to v_categorycd3, through plain accessors.
 */
package com.solvevio.data;

import java.io.Serializable;

public class ProductCategoryData implements Serializable {

    /**
     * Each code starts as an empty string, so a getter returns "" rather than null unless a setter
     * has stored null.
     */
    private String v_categorycd1 = "";
    private String v_categorycd2 = "";
    private String v_categorycd3 = "";


    public String getV_categorycd1() {
        return v_categorycd1;
    }

    public String getV_categorycd2() {
        return v_categorycd2;
    }

    public String getV_categorycd3() {
        return v_categorycd3;
    }

    public void setV_categorycd1(String v_categorycd1) {
        this.v_categorycd1 = v_categorycd1;
    }

    public void setV_categorycd2(String v_categorycd2) {
        this.v_categorycd2 = v_categorycd2;
    }

    public void setV_categorycd3(String v_categorycd3) {
        this.v_categorycd3 = v_categorycd3;
    }
}
