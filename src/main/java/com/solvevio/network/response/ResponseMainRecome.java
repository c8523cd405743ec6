/*
 * Holds a total count and a list of DynamicContentsData, with a toString that prints both.
 */
package com.solvevio.network.response;

import com.solvevio.data.DynamicContentsData;

import java.util.ArrayList;

public class ResponseMainRecome extends BaseResponse {
    /**
     * Defaults to 0 and is independent of the list's size; only setTotal changes it.
     */
    private int total = 0 ;
    /**
     * Null until setList runs, so check it before reading its size.
     */
    private ArrayList<DynamicContentsData> list = null;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public ArrayList<DynamicContentsData> getList() {
        return list;
    }

    public void setList(ArrayList<DynamicContentsData> list) {
        this.list = list;
    }


    @Override
    public String toString() {
        return "ResponseMainRecome{" +
                "total=" + total +
                ", list=" + list +
                '}';
    }
}
