/*
 * Carries the per-category hit counts and an overall total for one search as plain ints, set and
 * read through accessors. Nothing checks that the category counts add up to TotalCount or that any
 * count is non-negative.
 */
package com.solvevio.data;

import java.io.Serializable;

public class SearchCommon implements Serializable {

    /**
     * Every count defaults to 0 until it is set, so an unset count looks the same as a search that
     * found nothing.
     */
    private int Rcount;
    private int Ecount; //  이벤트 검색 갯수
    private int TotalCount; // 전체 검색갯수
    private int Ccount; // 컨텐츠 총 갯수
    private int Gcount; // 상품전체 갯수

    public int getCcount() {
        return Ccount;
    }

    public int getEcount() {
        return Ecount;
    }

    public int getGcount() {
        return Gcount;
    }

    public int getRcount() {
        return Rcount;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setCcount(int ccount) {
        Ccount = ccount;
    }

    public void setEcount(int ecount) {
        Ecount = ecount;
    }

    public void setGcount(int gcount) {
        Gcount = gcount;
    }

    public void setRcount(int rcount) {
        Rcount = rcount;
    }

    public void setTotalCount(int totalCount) {
        TotalCount = totalCount;
    }

    /**
     * Prints the five counts in declaration order, which helps when logging a search result.
     */
    @Override
    public String toString() {
        return "SearchCommon{" +
                "Rcount=" + Rcount +
                ", Ecount=" + Ecount +
                ", TotalCount=" + TotalCount +
                ", Ccount=" + Ccount +
                ", Gcount=" + Gcount +
                '}';
    }
}
