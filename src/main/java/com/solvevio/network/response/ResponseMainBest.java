/*
 * Holds two lists of best-menu entries and a product list, each stored and returned by reference
 * and replaced wholesale by its setter.
 */
package com.solvevio.network.response;

import com.solvevio.data.BestMenusData;
import com.solvevio.data.ProductWithOptionData;

import java.util.ArrayList;
import java.util.List;

public class ResponseMainBest extends BaseResponse {

    private List<BestMenusData> menus;
    private List<BestMenusData> improvedMenus;
    /**
     * Declared as ArrayList rather than List, so the setter accepts only that concrete type.
     */
    private ArrayList<ProductWithOptionData> recobellData;

    public void setMenus(List<BestMenusData> menus) {
        this.menus = menus;
    }

    public void setImprovedMenus(List<BestMenusData> improvedMenus) {
        this.improvedMenus = improvedMenus;
    }

    public List<BestMenusData> getMenus() {
        return menus;
    }

    public List<BestMenusData> getImprovedMenus() {
        return improvedMenus;
    }

    /**
     * Includes only menus, so improvedMenus and recobellData never appear in text built from this
     * string.
     */
    @Override
    public String toString() {
        return "ResponseMainBest{" +
                "menus=" + menus +
                '}';
    }

    public ArrayList<ProductWithOptionData> getRecobellData() {
        return recobellData;
    }

    public void setRecobellData(ArrayList<ProductWithOptionData> recobellData) {
        this.recobellData = recobellData;
    }
}
