/*
 * Extends ProductData with three extra String values, each kept and returned exactly as set. None
 * has an initializer, so each getter returns null until its setter runs.
 */
package com.solvevio.data;

public class ProductWithOptionData extends ProductData {
    private String noGift;
    private String recobellSearch;
    private String search;

    public String getNoGift() {
        return noGift;
    }

    public String getRecobellSearch() {
        return recobellSearch;
    }

    public String getSearch() {
        return search;
    }

    public void setNoGift(String noGift) {
        this.noGift = noGift;
    }

    public void setRecobellSearch(String recobellSearch) {
        this.recobellSearch = recobellSearch;
    }

    public void setSearch(String search) {
        this.search = search;
    }
}
