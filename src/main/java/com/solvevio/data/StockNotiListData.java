/*
 * Response holding a list of StockNotiPrdData entries plus two string fields. This class declares
 * no getters for those two fields, so they show up only through toString.
 */
package com.solvevio.data;

import com.solvevio.network.response.BaseResponse;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class StockNotiListData extends BaseResponse {
    private ArrayList<StockNotiPrdData> stockNotiProductList;
    private String notiProduct, notiProductOption;

    /**
     * Returns the stored list itself, which may be null.
     */
    public ArrayList<StockNotiPrdData> getNotiList() {
        return stockNotiProductList;
    }

    @Override
    public String toString() {
        // Prints null when the product list was never filled.
        return "{" +
                "notiProduct=" + notiProduct +
                "," +
                "notiProductOption=" + notiProductOption +
                "," +
                "stockNotiProductList=" + stockNotiProductList +
                '}';
    }
}
