/*
 * Holds a brand group's code, names, logo path and product list behind getters only, with no
 * setters or constructor.
 */
package com.solvevio.data;

import java.io.Serializable;
import java.util.List;

public class BrandGroupsData implements Serializable {
    private List<ProductWithOptionData> products;

    /**  브랜드 코드 */
    private String v_brandcd_mst;
    /**  브랜드 그룹명 */
    private String v_brandnm_mst;
    /**  브랜드 그룹명 영문 */
    private String v_brandnm_mst_en;
    /**  브랜드 그룹 로고 경로 */
    private String v_brand_logo_path;

    /**
     * Each string getter turns a null field into an empty string so callers can use the result
     * without a null check; getProducts does not, and may return null.
     */
    public String getBrandCd() {
        return v_brandcd_mst == null ? "" : v_brandcd_mst;
    }

    public String getBrandNm() {
        return v_brandnm_mst == null ? "" : v_brandnm_mst;
    }

    public String getBrandNmEn() {
        return v_brandnm_mst_en == null ? "" : v_brandnm_mst_en;
    }

    public String getBrandPath() {
        return v_brand_logo_path == null ? "" : v_brand_logo_path;
    }

    public List<ProductWithOptionData> getProducts() {
        return products;
    }
}
