/*
 * Holds a stock-check flag, a store list of unspecified element type, an OptionWithPriceData
 * product list and a string array, each behind plain accessors.
 */
package com.solvevio.network.response;

import com.solvevio.data.OptionWithPriceData;

import java.util.List;

public class ResponseNearbyStockCheck extends BaseResponse {

    private boolean isStockCheck;

    /**
     * Typed List<?>, so callers can read elements only as Object and must cast them themselves.
     */
    private List<?> storeList;

    /**
     * Exposed only by getProductList; no method here assigns it.
     */
    private List<OptionWithPriceData> productList;

    private String[] prodStockArray;

    public boolean isStockCheck() {
        return isStockCheck;
    }

    public void setStockCheck(boolean stockCheck) {
        isStockCheck = stockCheck;
    }

    public List<?> getStoreList() {
        return storeList;
    }

    public void setStoreList(List<?> storeList) {
        this.storeList = storeList;
    }

    public List<OptionWithPriceData> getProductList() {
        return productList;
    }

    public void setProdStockArray(String[] prodStockArray) {
        this.prodStockArray = prodStockArray;
    }

    public String[] getProdStockArray() {
        return prodStockArray;
    }
}
