/*
 * Adds a price list and a free-gift list to OptionsData and keeps its option-code equality;
 * neither list has a setter here.
 */
package com.solvevio.data;

import java.util.List;

public class OptionWithPriceData extends OptionsData
{
    private List<PricesData> prices;
    private List<FreeGoodInfo> v_sap_free_list; // SAP 사은품 목록

    public List<PricesData> getPrices()
    {
        return prices;
    }
    public List<FreeGoodInfo> getV_sap_free_list()
    {
        return v_sap_free_list;
    }
}
