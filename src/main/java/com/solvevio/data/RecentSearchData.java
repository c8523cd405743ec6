/*
 * Holds one locally stored recent-search entry: a keyword, a date string and a save timestamp.
 * Each is set and read through plain accessors with no checks, so strings stay null and the
 * timestamp stays 0 until set.
 */
package com.solvevio.data;

/**
 * 로컬 데이터 중에서 최근 검색 데이터 형식
 */
public class RecentSearchData {

    private String searchKeyword;
    private String searchRecentDate;

    private long saveTimeStamp;

    public long getSaveTimeStamp() {
        return saveTimeStamp;
    }

    public String getSearchKeyword() {
        return searchKeyword;
    }

    public String getSearchRecentDate() {
        return searchRecentDate;
    }

    public void setSaveTimeStamp(long saveTimeStamp) {
        this.saveTimeStamp = saveTimeStamp;
    }

    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }

    public void setSearchRecentDate(String searchRecentDate) {
        this.searchRecentDate = searchRecentDate;
    }

}
