/*
 * Holds one list of dynamic contents, a total count and a list of beauty content types, each with
 * a plain getter and setter.
 */
package com.solvevio.network.response;

import com.solvevio.data.BeautyContentsTypesData;
import com.solvevio.data.DynamicContentsData;

import java.util.List;

public class ResponseMainBeauty extends BaseResponse {
    private List<DynamicContentsData> list;
    /**
     * Nothing ties total to list.size(); it stays 0 until setTotal runs.
     */
    private int total;
    private List<BeautyContentsTypesData> beautyContentsTypes;

    public List<BeautyContentsTypesData> getBeautyContentsTypes() {
        return beautyContentsTypes;
    }

    public void setBeautyContentsTypes(List<BeautyContentsTypesData> beautyContentsTypes) {
        this.beautyContentsTypes = beautyContentsTypes;
    }

    public List<DynamicContentsData> getList() {
        return list;
    }

    public void setList(List<DynamicContentsData> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
