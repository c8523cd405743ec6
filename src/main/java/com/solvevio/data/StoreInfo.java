/*
 * Holds one store's code and name, a region code, a coupon availability flag and a same-day
 * delivery company value, all as strings that stay null until set. The accessors copy values in
 * and out unchanged, so interpreting the coupon flag or the company value is left to callers.
 */
package com.solvevio.data;

public class StoreInfo {
    private String v_storecd ;  // 매장 코드
    private String v_storenm ;  // 매장 명
    private String v_code ;     // 지역 코드
    private String deliverycoupon_yn;   // 쿠폰 사용 가능 여부
    private String v_day_dlv_psbl_company; // 주소지별 당일배송업체

    public String getDeliverycoupon_yn() {
        return deliverycoupon_yn;
    }

    public String getV_code() {
        return v_code;
    }

    public String getV_day_dlv_psbl_company() {
        return v_day_dlv_psbl_company;
    }

    public String getV_storecd() {
        return v_storecd;
    }

    public String getV_storenm() {
        return v_storenm;
    }

    /**
     * Any string, including null, is stored, so the flag's allowed values are not enforced here.
     */
    public void setDeliverycoupon_yn(String deliverycoupon_yn) {
        this.deliverycoupon_yn = deliverycoupon_yn;
    }

    public void setV_code(String v_code) {
        this.v_code = v_code;
    }

    public void setV_day_dlv_psbl_company(String v_day_dlv_psbl_company) {
        this.v_day_dlv_psbl_company = v_day_dlv_psbl_company;
    }

    public void setV_storecd(String v_storecd) {
        this.v_storecd = v_storecd;
    }

    public void setV_storenm(String v_storenm) {
        this.v_storenm = v_storenm;
    }
}
