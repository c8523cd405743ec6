/*
 * Holds one search result document as plain string fields, filled through setters and read back
 * through getters. Nothing is parsed or checked, so dates and codes keep whatever text the caller
 * stored, and a field left unset stays null.
 */
package com.solvevio.data;

import java.io.Serializable;

/**
 * Uses default Java serialization, so every field declared here is part of the serialized form,
 * and renaming or retyping a field changes that form.
 */
public class SearchBaseItem implements Serializable {


    private String V_UPDATE_DTM; // 수정일시
    private String V_BRANDNM; //브랜드 국문명
    private String V_PRODUCTNM; // 상품명
    private String DOCID; // 문서 아이디
    private String V_BRANDCD; // 브랜드 코드
    private String V_REG_DTM; // 등록일시
    private String V_BRANDNM_EN; // 브랜드 영문명

    /**
     * The English brand name is read through this getter, whose name does not follow the
     * V_-prefixed pattern of the other getters.
     */
    public String getBrandNmEn() {
        return V_BRANDNM_EN;
    }

    public String getDOCID() {
        return DOCID;
    }

    public String getV_BRANDCD() {
        return V_BRANDCD;
    }

    public String getV_BRANDNM() {
        return V_BRANDNM;
    }

    public String getV_PRODUCTNM() {
        return V_PRODUCTNM;
    }
    public String getV_REG_DTM() {
        return V_REG_DTM;
    }

    public String getV_UPDATE_DTM() {
        return V_UPDATE_DTM;
    }


    public void setDOCID(String DOCID) {
        this.DOCID = DOCID;
    }

    public void setV_BRANDCD(String v_BRANDCD) {
        this.V_BRANDCD = v_BRANDCD;
    }

    public void setV_BRANDNM(String v_BRANDNM) {
        this.V_BRANDNM = v_BRANDNM;
    }

    public void setV_PRODUCTNM(String v_PRODUCTNM) {
        this.V_PRODUCTNM = v_PRODUCTNM;
    }

    public void setV_REG_DTM(String v_REG_DTM) {
        this.V_REG_DTM = v_REG_DTM;
    }

    public void setV_UPDATE_DTM(String v_UPDATE_DTM) {
        this.V_UPDATE_DTM = v_UPDATE_DTM;
    }



    /**
     * Prints all seven fields in declaration order, each wrapped in single quotes, so a null field
     * shows as 'null' and looks the same as the stored text null.
     */
    @Override
    public String toString() {
        return "SearchBaseItem{" +
                "V_UPDATE_DTM='" + V_UPDATE_DTM + '\'' +
                ", V_BRANDNM='" + V_BRANDNM + '\'' +
                ", V_PRODUCTNM='" + V_PRODUCTNM + '\'' +
                ", DOCID='" + DOCID + '\'' +
                ", V_BRANDCD='" + V_BRANDCD + '\'' +
                ", V_REG_DTM='" + V_REG_DTM + '\'' +
                ", V_BRANDNM_EN='" + V_BRANDNM_EN + '\'' +
                '}';
    }
}
