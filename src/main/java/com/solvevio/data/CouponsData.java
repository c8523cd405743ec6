/*
 * Describes one coupon as a Serializable bean of twelve string fields and one int, each set and
 * read through a plain accessor with no checks. Values keep the types shown here, so any parsing
 * or arithmetic on them is left to callers. toString prints every field in declaration order.
 */
package com.solvevio.data;

import java.io.Serializable;

public class CouponsData implements Serializable {
    /**
     * coupon_type and coupon_code sit apart from the v_couponcd and v_couponnm pair; nothing here
     * keeps them consistent with each other.
     */
    private String coupon_type;
    private String v_couponcd;
    private String v_couponnm;
    private String v_flag_range;
    /**
     * This is the only int field. It defaults to 0, so an unset value cannot be told apart from an
     * explicit 0.
     */
    private int    n_range_date;
    private String v_st_dt;
    private String v_en_dt;
    /**
     * Kept as a String despite its n_ prefix, unlike n_range_date, so it must be parsed before
     * arithmetic and is null when unset.
     */
    private String n_pay_money;
    private String v_flag_pay_money;
    private String v_remaining_dtm;
    /**
     * The target tag's name and code are stored as a separate pair, and nothing checks that they
     * belong together.
     */
    private String v_target_tagnm;
    private String v_target_tagcd;
    private String coupon_code;

    public String getCoupon_code() {
        return coupon_code;
    }

    public String getCoupon_type() {
        return coupon_type;
    }

    public String getN_pay_money() {
        return n_pay_money;
    }

    public int getN_range_date() {
        return n_range_date;
    }

    public String getV_couponcd() {
        return v_couponcd;
    }

    public String getV_couponnm() {
        return v_couponnm;
    }

    public String getV_en_dt() {
        return v_en_dt;
    }

    public String getV_flag_pay_money() {
        return v_flag_pay_money;
    }

    public String getV_flag_range() {
        return v_flag_range;
    }

    public String getV_remaining_dtm() {
        return v_remaining_dtm;
    }

    public String getV_st_dt() {
        return v_st_dt;
    }

    public String getV_target_tagcd() {
        return v_target_tagcd;
    }

    public String getV_target_tagnm() {
        return v_target_tagnm;
    }

    public void setCoupon_code(String coupon_code) {
        this.coupon_code = coupon_code;
    }

    public void setCoupon_type(String coupon_type) {
        this.coupon_type = coupon_type;
    }

    public void setN_pay_money(String n_pay_money) {
        this.n_pay_money = n_pay_money;
    }

    public void setN_range_date(int n_range_date) {
        this.n_range_date = n_range_date;
    }

    public void setV_couponcd(String v_couponcd) {
        this.v_couponcd = v_couponcd;
    }

    public void setV_couponnm(String v_couponnm) {
        this.v_couponnm = v_couponnm;
    }

    public void setV_en_dt(String v_en_dt) {
        this.v_en_dt = v_en_dt;
    }

    public void setV_flag_pay_money(String v_flag_pay_money) {
        this.v_flag_pay_money = v_flag_pay_money;
    }

    public void setV_flag_range(String v_flag_range) {
        this.v_flag_range = v_flag_range;
    }

    public void setV_remaining_dtm(String v_remaining_dtm) {
        this.v_remaining_dtm = v_remaining_dtm;
    }

    public void setV_st_dt(String v_st_dt) {
        this.v_st_dt = v_st_dt;
    }

    public void setV_target_tagcd(String v_target_tagcd) {
        this.v_target_tagcd = v_target_tagcd;
    }

    public void setV_target_tagnm(String v_target_tagnm) {
        this.v_target_tagnm = v_target_tagnm;
    }

    @Override
    public String toString() {
        // Lists all thirteen fields in declaration order. Strings are quoted and n_range_date is
        // not, and an unset string shows as 'null'.
        return "CouponsData{" +
                "coupon_type='" + coupon_type + '\'' +
                ", v_couponcd='" + v_couponcd + '\'' +
                ", v_couponnm='" + v_couponnm + '\'' +
                ", v_flag_range='" + v_flag_range + '\'' +
                ", n_range_date=" + n_range_date +
                ", v_st_dt='" + v_st_dt + '\'' +
                ", v_en_dt='" + v_en_dt + '\'' +
                ", n_pay_money='" + n_pay_money + '\'' +
                ", v_flag_pay_money='" + v_flag_pay_money + '\'' +
                ", v_remaining_dtm='" + v_remaining_dtm + '\'' +
                ", v_target_tagnm='" + v_target_tagnm + '\'' +
                ", v_target_tagcd='" + v_target_tagcd + '\'' +
                ", coupon_code='" + coupon_code + '\'' +
                '}';
    }
}
