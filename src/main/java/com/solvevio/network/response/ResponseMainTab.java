/*
 * Holds a first-menu ID string and a list of MainTabMenuData, each with a getter and setter.
 */
package com.solvevio.network.response;

import com.solvevio.data.MainTabMenuData;

import java.util.List;

public class ResponseMainTab extends BaseResponse {
    /**
     * Read and written through getFirstMenuId and setFirstMenuId, whose names drop the v_ prefix.
     */
    private String v_first_menuId;
    /**
     * Null until setList is called.
     */
    private List<MainTabMenuData> list = null;

    public String getFirstMenuId() {
        return v_first_menuId;
    }

    public void setFirstMenuId(String v_first_menuId) {
        this.v_first_menuId = v_first_menuId;
    }

    public List<MainTabMenuData> getList() {
        return list;
    }

    public void setList(List<MainTabMenuData> list) {
        this.list = list;
    }
}
