/*
 * Groups a tab title with a list of brands, both set in the constructor; the list has no setter,
 * and getTitle returns "" in place of a null title.
 */
package com.solvevio.data;

import com.solvevio.storage.database.models.NewBrandInformation;

import java.io.Serializable;
import java.util.List;

public class BrandTabData implements Serializable {
    private List<NewBrandInformation> brandList;
    private String title;

    public BrandTabData(String title, List<NewBrandInformation> brandList) {
        this.title = title;
        this.brandList = brandList;
    }

    public List<NewBrandInformation> getBrandList() {
        return brandList;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
