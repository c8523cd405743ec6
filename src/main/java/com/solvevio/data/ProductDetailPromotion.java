/*
 * Holds one gift entry for the promotion list kept by product detail data, with four String fields
 * exposed through plain getters and setters. None of these fields has an initializer, so each
 * getter returns null until its setter runs.
 */
package com.solvevio.data;

import java.io.Serializable;

/*
추가 증정품 데이터
 */
public class ProductDetailPromotion implements Serializable
{
    //증정품 코드
    String v_giftcd;

    //카테고리
    String v_classcd;

    //증정품 상품 이름
    String v_title;

    //증정품 고지 여부
    String v_prom_noti_yn;

    public String getV_classcd() {
        return v_classcd;
    }

    public String getV_giftcd() {
        return v_giftcd;
    }

    /**
     * Returns the notice flag as the raw stored string; no Y/N test is made here.
     */
    public String getV_prom_noti_yn() {
        return v_prom_noti_yn;
    }

    public String getV_title() {
        return v_title;
    }

    public void setV_classcd(String v_classcd) {
        this.v_classcd = v_classcd;
    }

    public void setV_giftcd(String v_giftcd) {
        this.v_giftcd = v_giftcd;
    }

    public void setV_prom_noti_yn(String v_prom_noti_yn) {
        this.v_prom_noti_yn = v_prom_noti_yn;
    }

    public void setV_title(String v_title) {
        this.v_title = v_title;
    }
}
