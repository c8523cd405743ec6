/*
 * Pairs a brand code, which defaults to an empty string, with a SearchNameLanguageData name that
 * stays null until setName is called.
 */
package com.solvevio.data;

public class SearchBrandInfo {
    private String brand_code ="";
    private SearchNameLanguageData name ;


    public String getBrand_code() {
        return brand_code;
    }

    public SearchNameLanguageData getName() {
        return name;
    }

    public void setBrand_code(String brand_code) {
        this.brand_code = brand_code;
    }

    public void setName(SearchNameLanguageData name) {
        this.name = name;
    }
}
