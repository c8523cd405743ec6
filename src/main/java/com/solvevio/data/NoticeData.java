/*
 * Holds a product's notice details as text fields covering size, origin, capacity, manufacturer,
 * cautions, expiry, nutrition and similar entries. Every field starts as an empty string, so a
 * field that is never assigned reads back as empty rather than null. Only the
 * functional-information field has a setter; every other field is only read here.
 */
package com.solvevio.data;

import java.io.Serializable;

public class NoticeData implements Serializable {
    /**
     * The empty-string defaults let callers test length or concatenate without a null check on any
     * field that is never assigned.
     */
    private String v_size_info = "";
    private String v_info_func = "";
    private String v_flag_ad_conf = "";
    private String v_modelnm = "";
    private String v_expiration_food = "";
    private String v_side_effect = "";
    private String v_info_nutri = "";
    private String v_food_type = "";
    /**
     * Flag fields such as this one and v_flag_ad_conf are kept as raw strings; no code here
     * interprets their values.
     */
    private String v_flag_kc = "";
    private String v_manufacture_all = "";
    private String v_as_connect = "";
    private String v_release_dtm = "";
    private String v_caution = "";
    private String v_origin = "";
    /**
     * Cosmetic expiry and food expiry are separate fields, and each getter returns only its own
     * field.
     */
    private String v_expiration_cos = "";
    private String v_method_of_use = "";
    private String v_voltage = "";
    private String v_info_micro = "";
    private String v_ingetion_info = "";
    private String v_capacity = "";
    private String v_opt_ingredient = "";
    /**
     * v_capacity_all, v_origin_all and v_manufacture_all are distinct from v_capacity, v_origin
     * and v_manufacturer; each pair holds independent values.
     */
    private String v_capacity_all = "";
    private String v_origin_all = "";
    /**
     * The type code and type name are stored separately, and nothing here keeps them consistent
     * with each other.
     */
    private String v_info_typecd = "";
    private String v_info_typenm = "";
    private String v_quality_warranty = "";
    private String v_import_info = "";
    private String v_gmo_info = "";
    private String v_medicine_info = "";
    private String v_specification = "";
    private String v_manufacturer = "";
    private String v_helpline_number = "";
    private String v_permission_info = "";
    private String v_funcnm = ""; // 기능성 정보
    /**
     * Every getter returns the stored reference as it is, with no trimming and no fallback.
     */
    public String getV_as_connect() {
        return v_as_connect;
    }

    public String getV_capacity() {
        return v_capacity;
    }

    public String getV_capacity_all() {
        return v_capacity_all;
    }

    public String getV_caution() {
        return v_caution;
    }

    public String getV_expiration_cos() {
        return v_expiration_cos;
    }

    public String getV_expiration_food() {
        return v_expiration_food;
    }

    public String getV_flag_ad_conf() {
        return v_flag_ad_conf;
    }

    public String getV_flag_kc() {
        return v_flag_kc;
    }

    public String getV_food_type() {
        return v_food_type;
    }

    public String getV_funcnm() {
        return v_funcnm;
    }

    public String getV_gmo_info() {
        return v_gmo_info;
    }

    public String getV_helpline_number() {
        return v_helpline_number;
    }

    public String getV_import_info() {
        return v_import_info;
    }

    public String getV_info_func() {
        return v_info_func;
    }

    public String getV_info_micro() {
        return v_info_micro;
    }

    public String getV_info_nutri() {
        return v_info_nutri;
    }

    public String getV_info_typecd() {
        return v_info_typecd;
    }

    public String getV_info_typenm() {
        return v_info_typenm;
    }

    public String getV_ingetion_info() {
        return v_ingetion_info;
    }

    public String getV_manufacture_all() {
        return v_manufacture_all;
    }

    public String getV_manufacturer() {
        return v_manufacturer;
    }

    public String getV_medicine_info() {
        return v_medicine_info;
    }

    public String getV_method_of_use() {
        return v_method_of_use;
    }

    public String getV_modelnm() {
        return v_modelnm;
    }

    public String getV_opt_ingredient() {
        return v_opt_ingredient;
    }

    public String getV_origin() {
        return v_origin;
    }

    public String getV_origin_all() {
        return v_origin_all;
    }

    public String getV_permission_info() {
        return v_permission_info;
    }

    public String getV_quality_warranty() {
        return v_quality_warranty;
    }

    public String getV_release_dtm() {
        return v_release_dtm;
    }

    public String getV_side_effect() {
        return v_side_effect;
    }

    public String getV_size_info() {
        return v_size_info;
    }

    public String getV_specification() {
        return v_specification;
    }

    public String getV_voltage() {
        return v_voltage;
    }


    /**
     * This is the only setter in the class; passing null replaces the empty default, after which
     * getV_funcnm returns null.
     */
    public void setV_funcnm(String v_funcnm) {
        this.v_funcnm = v_funcnm;
    }
}
