/*
 * Serializable menu entry like BestMenusData, but with an extra v_categorycd string, no
 * improvedSubMenus list and no toString override. Its fields are exposed only through plain
 * getters and setters.
 */
package com.solvevio.data;

import java.io.Serializable;
import java.util.ArrayList;

public class BestMenusDataImproved implements Serializable {
    private String v_menuid;
    private String v_umenuid;

    private String v_menunm;
    private String v_categorycd;
    /**
     * Typed ArrayList<?>, so setSubmenus accepts a list of any element type and elements read back
     * come out as Object. Callers must cast each element, and a wrong cast fails at runtime.
     */
    private ArrayList<?> submenus;
    private ArrayList<ProductWithOptionData> recobellData;

    public ArrayList<ProductWithOptionData> getRecobellData() {
        return recobellData;
    }

    public ArrayList<?> getSubmenus() {
        return submenus;
    }

    public String getV_categorycd() {
        return v_categorycd;
    }

    public String getV_menuid() {
        return v_menuid;
    }

    public String getV_menunm() {
        return v_menunm;
    }

    public String getV_umenuid() {
        return v_umenuid;
    }

    public void setRecobellData(ArrayList<ProductWithOptionData> recobellData) {
        this.recobellData = recobellData;
    }

    public void setSubmenus(ArrayList<?> submenus) {
        this.submenus = submenus;
    }

    public void setV_categorycd(String v_categorycd) {
        this.v_categorycd = v_categorycd;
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
