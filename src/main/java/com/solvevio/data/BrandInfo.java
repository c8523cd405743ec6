/*
 * Describes one brand with its code, names, images, logo, colours and product list, each behind a
 * getter and setter that pass values through unchanged. toString writes five of the fields as
 * JSON-like text with keys in double quotes.
 */
package com.solvevio.data;

import android.text.TextUtils;

import app.helpers.UiHelper;
import java.io.Serializable;
import java.util.List;

public class BrandInfo implements Serializable {
    private List<ProductWithOptionData> products;

    private String v_brandcd;
    private String v_brandnm;
    private String v_brandnm_en;
    private String v_image2_path;
    private String v_image_path;
    private String v_brand_logo_path;
    private String v_brand_color;
    private String v_title_color;

    public String getBrandCd() {
        return v_brandcd;
    }

    public String getBrandColor() {
        return v_brand_color;
    }

    public String getBrandLogoPath() {
        return v_brand_logo_path;
    }

    public String getBrandNm() {
        return v_brandnm;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so this returns "" for either, while
     * every other getter here can return null.
     */
    public String getBrandNmEn() {
        return TextUtils.isEmpty(v_brandnm_en) ? "" : v_brandnm_en;
    }

    public String getImagePath() {
        return v_image_path;
    }

    public String getImagePath2() {
        return v_image2_path;
    }

    public List<ProductWithOptionData> getProducts() {
        return products;
    }

    public String getTitleColor() {
        return v_title_color;
    }

    public void setBrandCd(String v_brandcd) {
        this.v_brandcd = v_brandcd;
    }

    public void setBrandColor(String v_brand_color) {
        this.v_brand_color = v_brand_color;
    }

    public void setBrandLogoPath(String v_brand_logo_path) {
        this.v_brand_logo_path = v_brand_logo_path;
    }

    public void setBrandNm(String v_brandnm) {
        this.v_brandnm = v_brandnm;
    }

    public void setBrandNmEn(String v_brandnm_en) {
        this.v_brandnm_en = v_brandnm_en;
    }

    public void setImagePath(String v_image_path) {
        this.v_image_path = v_image_path;
    }

    public void setImagePath2(String v_image2_path) {
        this.v_image2_path = v_image2_path;
    }

    public void setProducts(List<ProductWithOptionData> products) {
        this.products = products;
    }

    public void setTitleColor(String v_title_color) {
        this.v_title_color = v_title_color;
    }

    @Override
    public String toString() {
        // Only image2, English name, name, image path and code appear, in that order; colours,
        // logo and products are left out. A null field comes out as the text null between the
        // quotes, since StringBuilder.append(String) writes null that way.
        StringBuilder builder = UiHelper.newBuilderWith("{\"v_image2_path\" : \"");
        builder.append(v_image2_path);
        builder.append("\", ");
        builder.append("\"v_brandnm_en\" : \"");
        builder.append(v_brandnm_en);
        builder.append("\", ");
        builder.append("\"v_brandnm\" : \"");
        builder.append(v_brandnm);
        builder.append("\", ");
        builder.append("\"v_image_path\" : \"");
        builder.append(v_image_path);
        builder.append("\", ");
        builder.append("\"v_brandcd\" : \"");
        // Hands the code and the closing quote-and-brace text to appendTwoStrings, whose return
        // value becomes the result.
        return UiHelper.appendTwoStrings(builder, v_brandcd, "\"}");
    }
}
