/*
 * Serializable holder for one filter category. The constructor sets only v_categorynm and
 * v_categorycd, so v_ucategorycd and n_cnt keep their defaults until their setters run, and all
 * four fields can be changed afterwards.
 */
package com.solvevio.data;

import java.io.Serializable;

public class AcquireFilterCategoryData implements Serializable {
    private String v_categorynm;
    private String v_categorycd;
    private String v_ucategorycd;
    /**
     * Starts at 0 because the constructor never assigns it, and stays 0 unless setN_cnt is called.
     */
    private int n_cnt;

    public AcquireFilterCategoryData(String categorynm, String categorycd){
        this.v_categorynm = categorynm;
        this.v_categorycd = categorycd;
    }

    public int getN_cnt() {
        return n_cnt;
    }

    public String getV_categorycd() {
        return v_categorycd;
    }

    public String getV_categorynm() {
        return v_categorynm;
    }

    public String getV_ucategorycd() {
        return v_ucategorycd;
    }

    public void setN_cnt(int n_cnt) {
        this.n_cnt = n_cnt;
    }

    public void setV_categorycd(String v_categorycd) {
        this.v_categorycd = v_categorycd;
    }

    public void setV_categorynm(String v_categorynm) {
        this.v_categorynm = v_categorynm;
    }

    public void setV_ucategorycd(String v_ucategorycd) {
        this.v_ucategorycd = v_ucategorycd;
    }
}
