/*
 * Groups eight lists of ProductWithOptionData, each held under its own code-suffixed field, with a
 * getter and a setter for each. The fields are public, so callers can read and replace the lists
 * directly without the accessors. None of them is initialised, so each list is null until it is
 * set. The setters store the caller's list itself without copying it, and the getters return that
 * same list.
 */
package com.solvevio.data;

import java.io.Serializable;
import java.util.List;

public class HomeRecobellProductData implements Serializable {

    /**
     * The eight lists are independent. Nothing here ties them together, checks them for duplicate
     * products or orders them.
     */
    public List<ProductWithOptionData> products_b004;
    public List<ProductWithOptionData> products_c001;
    public List<ProductWithOptionData> products_d001;
    public List<ProductWithOptionData> products_m001;
    public List<ProductWithOptionData> products_m003;
    public List<ProductWithOptionData> products_m041;
    public List<ProductWithOptionData> products_p001;
    public List<ProductWithOptionData> products_p002;

    /**
     * Returns the stored reference, so a change made through it is visible to every holder of this
     * object.
     */
    public List<ProductWithOptionData> getProducts_b004() {
        return products_b004;
    }

    public void setProducts_b004(List<ProductWithOptionData> products_b004) {
        this.products_b004 = products_b004;
    }

    public List<ProductWithOptionData> getProducts_c001() {
        return products_c001;
    }

    public void setProducts_c001(List<ProductWithOptionData> products_c001) {
        this.products_c001 = products_c001;
    }

    public List<ProductWithOptionData> getProducts_d001() {
        return products_d001;
    }

    public void setProducts_d001(List<ProductWithOptionData> products_d001) {
        this.products_d001 = products_d001;
    }

    public List<ProductWithOptionData> getProducts_m001() {
        return products_m001;
    }

    public void setProducts_m001(List<ProductWithOptionData> products_m001) {
        this.products_m001 = products_m001;
    }

    public List<ProductWithOptionData> getProducts_m003() {
        return products_m003;
    }

    public void setProducts_m003(List<ProductWithOptionData> products_m003) {
        this.products_m003 = products_m003;
    }

    public List<ProductWithOptionData> getProducts_m041() {
        return products_m041;
    }

    public void setProducts_m041(List<ProductWithOptionData> products_m041) {
        this.products_m041 = products_m041;
    }

    public List<ProductWithOptionData> getProducts_p001() {
        return products_p001;
    }

    public void setProducts_p001(List<ProductWithOptionData> products_p001) {
        this.products_p001 = products_p001;
    }

    public List<ProductWithOptionData> getProducts_p002() {
        return products_p002;
    }

    public void setProducts_p002(List<ProductWithOptionData> products_p002) {
        this.products_p002 = products_p002;
    }
}
