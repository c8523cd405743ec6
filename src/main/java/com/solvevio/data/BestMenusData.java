/*
 * Serializable menu entry with v_menuid, v_umenuid and v_menunm strings and three lists: submenus
 * and improvedSubMenus of BestSubMenusData, and recobellData of ProductWithOptionData. Setters
 * store the lists they are given and getters return them without copying, so changes made through
 * a returned list show up in this object.
 */
package com.solvevio.data;

import java.io.Serializable;
import java.util.ArrayList;

public class BestMenusData implements Serializable
{
    private String v_menuid;
    private String v_umenuid;
    private String v_menunm;

    /**
     * Both sub-menu lists start as null, so callers must check for null before iterating.
     */
    private ArrayList<BestSubMenusData> submenus = null;

    private ArrayList<BestSubMenusData> improvedSubMenus = null;
    private ArrayList<ProductWithOptionData> recobellData;

    public ArrayList<BestSubMenusData> getImprovedSubMenus() {
        return improvedSubMenus;
    }

    public ArrayList<ProductWithOptionData> getRecobellData() {
        return recobellData;
    }

    public ArrayList<BestSubMenusData> getSubmenus(){
        return submenus;
    }

    public String getV_menuid(){
        return v_menuid;
    }

    public String getV_menunm(){
        return v_menunm;
    }

    public String getV_umenuid(){
        return v_umenuid;
    }

    public void setImprovedSubMenus(ArrayList<BestSubMenusData> improvedSubMenus) {
        this.improvedSubMenus = improvedSubMenus;
    }

    public void setRecobellData(ArrayList<ProductWithOptionData> recobellData) {
        this.recobellData = recobellData;
    }

    public void setSubmenus(ArrayList<BestSubMenusData> submenus) {
        this.submenus = submenus;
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

    @Override
    public String toString()
    {
        // Covers the three ids and submenus but leaves out improvedSubMenus and recobellData.
        // submenus is printed through ArrayList's own toString, which calls each element's
        // toString.
        return "BestMenusData{" +
                "v_menuid='" + v_menuid + '\'' +
                ", v_umenuid='" + v_umenuid + '\'' +
                ", v_menunm='" + v_menunm + '\'' +
                ", submenus=" + submenus +
                '}';
    }
}
