/*
 * Pairs a list of HotKeywordInformation entries with a total held as a String. Nothing here checks
 * that the total matches the list's size.
 */
package com.solvevio.data;

import com.solvevio.storage.database.models.HotKeywordInformation;

import java.io.Serializable;
import java.util.List;

/**
 * 최근 Hot 검색어 Data Class.
 */
public class HotKeywordData implements Serializable {

    private String total;
    private List<HotKeywordInformation> list;

    public List<HotKeywordInformation> getList() {
        return list;
    }

    public String getTotal() {
        return total;
    }

    public void setList(List<HotKeywordInformation> list) {
        this.list = list;
    }

    public void setTotal(String total) {
        this.total = total;
    }

}
