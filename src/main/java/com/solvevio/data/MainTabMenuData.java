/*
 * Holds a menu name and two ids for one main tab. The getters use different names (getMenuId,
 * getMenuNm, getUMenuId) from the V_-prefixed setters, so no getter and setter pair shares one
 * property name.
 */
package com.solvevio.data;

import java.io.Serializable;

/**
 * 메인 탭 정보를 담고 있는 Data Object.
 */
public class MainTabMenuData implements Serializable {

    private String v_menunm;
    private String v_umenuid;
    private String v_menuid;

    public String getMenuId() {
        return v_menuid;
    }

    public String getMenuNm() {
        return v_menunm;
    }

    public String getUMenuId() {
        return v_umenuid;
    }

    public void setV_menuid(String v_menuid) {
        this.v_menuid = v_menuid;
    }

    public void setV_menunm(String v_menunm) {
        this.v_menunm = v_menunm;
    }

    public void setV_umenuid(String v_umenuid) {
        this.v_umenuid = v_umenuid;
    }

}
