/*
 * Holds one list of best-menu entries and a product list, stored and returned by reference, with
 * no second menu list.
 */
package com.solvevio.network.response;

import com.solvevio.data.BestMenusData;
import com.solvevio.data.ProductWithOptionData;

import java.util.ArrayList;
import java.util.List;

public class ResponseMainBestImproved extends BaseResponse {

    private List<BestMenusData> menus;
    /**
     * Declared as ArrayList rather than List, so the setter accepts only that concrete type.
     */
    private ArrayList<ProductWithOptionData> recobellData;

    public void setMenus(List<BestMenusData> menus) {
        this.menus = menus;
    }

    public List<BestMenusData> getMenus() {
        return menus;
    }

    /**
     * Lists menus only; recobellData is left out of this string.
     */
    @Override
    public String toString() {
        return "ResponseMainBestImproved{" +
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
