/*
 * Describes one category in a mileage filter: its code, its name, its parent category code and its
 * result count.
 */
package com.solvevio.data;

import java.io.Serializable;

public class MileageFilterCategoryData implements Serializable
{
    private String v_categorycd; // 카테고리 코드
    private String v_categorynm; // 카테고리 명
    private String v_ucategorycd; // 부모 카테고리 코드
    private int n_cnt; // 검색 결과 갯수

    /**
     * Takes the name first and the code second, and sets only those two; for objects built this
     * way, the parent code stays null and the count stays 0.
     */
    public MileageFilterCategoryData(String categorynm, String categorycd)
    {
        this.v_categorynm = categorynm;
        this.v_categorycd = categorycd;
    }

    public int getN_cnt()
    {
        return n_cnt;
    }

    public String getV_categorycd()
    {
        return v_categorycd;
    }

    public String getV_categorynm()
    {
        return v_categorynm;
    }

    public String getV_ucategorycd()
    {
        return v_ucategorycd;
    }
}
