/*
 * Pairs a product description string with a list of ProductDetailImagesData entries.
 */
package com.solvevio.data;

import java.io.Serializable;
import java.util.List;

public class ProductDetailDescData implements Serializable {


    private String v_product_desc = "";

    /**
     * The description starts as "" but detailImg starts null, so callers of getDetailImg must
     * handle null before iterating.
     */
    private List<ProductDetailImagesData> detailImg = null;

    public String getV_product_desc() {
        return v_product_desc;
    }

    public void setV_product_desc(String v_product_desc) {
        this.v_product_desc = v_product_desc;
    }


    public List<ProductDetailImagesData> getDetailImg() {
        return detailImg;
    }

    public void setDetailImg(List<ProductDetailImagesData> detailImg) {
        this.detailImg = detailImg;
    }
}
