/*
 * Holds one int count and nine String fields covering an option, a product, a brand, an image path
 * and several type codes, each with a getter and a setter. Every String starts as an empty string
 * and the count starts at 0. A new instance therefore returns no null from any getter until a
 * setter is given null. The class is Serializable only; it has no Parcel support and no toString
 * of its own.
 */
package com.solvevio.data;

import java.io.Serializable;

/**
 * 사은품 데이터
 */
public class FreeGoodData implements Serializable
{
    /**
     * The setter accepts any int, negatives included, without a check.
     */
    private int n_cnt = 0;

    /**
     * With empty-string defaults, a caller can compare or concatenate these values on a fresh
     * instance without a null check. Passing null to a setter replaces the default with null.
     */
    private String v_optionnm = "";
    private String v_optioncd = "";
    private String v_fg_typecd = "";
    private String v_target_typecd = "";
    private String v_productnm = "";
    private String v_productcd = "";
    private String v_img_path = "";
    private String v_freegoodcd = "";
    private String v_brandnm = "";
    public int getN_cnt() {
        return n_cnt;
    }

    public String getV_brandnm()
    {
        return v_brandnm;
    }

    public String getV_fg_typecd()
    {
        return v_fg_typecd;
    }

    public String getV_freegoodcd()
    {
        return v_freegoodcd;
    }

    public String getV_img_path()
    {
        return v_img_path;
    }

    public String getV_optioncd() {
        return v_optioncd;
    }

    public String getV_optionnm()
    {
        return v_optionnm;
    }

    public String getV_productcd()
    {
        return v_productcd;
    }

    public String getV_productnm()
    {
        return v_productnm;
    }

    public String getV_target_typecd()
    {
        return v_target_typecd;
    }

    public void setN_cnt(int n_cnt) {
        this.n_cnt = n_cnt;
    }

    public void setV_brandnm(String v_brandnm)
    {
        this.v_brandnm = v_brandnm;
    }

    public void setV_fg_typecd(String v_fg_typecd)
    {
        this.v_fg_typecd = v_fg_typecd;
    }

    public void setV_freegoodcd(String v_freegoodcd)
    {
        this.v_freegoodcd = v_freegoodcd;
    }

    public void setV_img_path(String v_img_path)
    {
        this.v_img_path = v_img_path;
    }

    public void setV_optioncd(String v_optioncd) {
        this.v_optioncd = v_optioncd;
    }

    public void setV_optionnm(String v_optionnm)
    {
        this.v_optionnm = v_optionnm;
    }

    public void setV_productcd(String v_productcd)
    {
        this.v_productcd = v_productcd;
    }

    public void setV_productnm(String v_productnm)
    {
        this.v_productnm = v_productnm;
    }

    public void setV_target_typecd(String v_target_typecd)
    {
        this.v_target_typecd = v_target_typecd;
    }
}
