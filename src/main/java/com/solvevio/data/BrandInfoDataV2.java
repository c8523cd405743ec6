/*
 * Holds a brand's code, name, image URL and link URL as four strings with plain getters and
 * setters that store and return them unchanged, null included, and no other logic.
 */
package com.solvevio.data;

import java.io.Serializable;

/**
 * 브랜드 정보
 */
public class BrandInfoDataV2 implements Serializable {

    private String v_brandcd;       // 브랜드코드
    private String v_brandnm;       // 브랜드 이름
    private String v_brand_img_path;    // 브랜드 이미지 URL
    private String v_brand_url;     // 브랜드 URL

    public String getV_brand_img_path() {
        return v_brand_img_path;
    }

    public String getV_brand_url() {
        return v_brand_url;
    }

    public String getV_brandcd() {
        return v_brandcd;
    }

    public String getV_brandnm() {
        return v_brandnm;
    }

    public void setV_brand_img_path(String v_brand_img_path) {
        this.v_brand_img_path = v_brand_img_path;
    }

    public void setV_brand_url(String v_brand_url) {
        this.v_brand_url = v_brand_url;
    }

    public void setV_brandcd(String v_brandcd) {
        this.v_brandcd = v_brandcd;
    }

    public void setV_brandnm(String v_brandnm) {
        this.v_brandnm = v_brandnm;
    }
}
