/*
 * Serializable pairing of one StoreInformation with a list of ProductWithOptionData. The list
 * accessors are named getProductWithOptionData and setProductWithOptionData, although the field
 * itself is named products.
 */
package com.solvevio.data;

import com.solvevio.storage.database.models.StoreInformation;

import java.io.Serializable;
import java.util.List;

public class BeautyTakeOutData implements Serializable
{
    private StoreInformation store;
    private List<ProductWithOptionData> products;

    public List<ProductWithOptionData> getProductWithOptionData()
    {
        return products;
    }

    public StoreInformation getStore()
    {
        return store;
    }

    public void setProductWithOptionData(List<ProductWithOptionData> productWithOptionData)
    {
        this.products = productWithOptionData;
    }

    public void setStore(StoreInformation store)
    {
        this.store = store;
    }
}
