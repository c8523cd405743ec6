/*
 * Holds several named product lists side by side, each read through a matching getter and replaced
 * through a matching setter that stores the list as given. The fields are also public, so callers
 * can read or assign them directly without the accessors. Being Serializable, an instance can be
 * passed whole, lists included, through Java serialization.
 */
package com.solvevio.data;

import java.io.Serializable;
import java.util.List;

public class BestRecobellProductData implements Serializable {

    public List<ProductWithOptionData> products_m002;
    public List<ProductWithOptionData> products_m003;
    public List<ProductWithOptionData> products_p001;
    public List<ProductWithOptionData> products_p201;
    public List<ProductWithOptionData> products_c001;
    /**
     * Unlike the other five lists, this one holds RecobellResult entries rather than
     * ProductWithOptionData, so code that walks every list must handle it separately.
     */
    public List<RecobellResult> products_m010;

    public List<ProductWithOptionData> getProducts_c001() {
        return products_c001;
    }

    public List<ProductWithOptionData> getProducts_m002() {
        return products_m002;
    }

    public List<ProductWithOptionData> getProducts_m003() {
        return products_m003;
    }

    public List<RecobellResult> getProducts_m010() {
        return products_m010;
    }

    public List<ProductWithOptionData> getProducts_p001() {
        return products_p001;
    }

    public List<ProductWithOptionData> getProducts_p201() {
        return products_p201;
    }

    public void setProducts_c001(List<ProductWithOptionData> products_c001) {
        this.products_c001 = products_c001;
    }

    public void setProducts_m002(List<ProductWithOptionData> products_m002) {
        this.products_m002 = products_m002;
    }

    public void setProducts_m003(List<ProductWithOptionData> products_m003) {
        this.products_m003 = products_m003;
    }

    public void setProducts_m010(List<RecobellResult> products_m010) {
        this.products_m010 = products_m010;
    }

    public void setProducts_p001(List<ProductWithOptionData> products_p001) {
        this.products_p001 = products_p001;
    }

    public void setProducts_p201(List<ProductWithOptionData> products_p201) {
        this.products_p201 = products_p201;
    }
}
