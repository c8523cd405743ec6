/*
 * Holds one stored shipping address with its owner, recipient, phone numbers, postal code parts,
 * address lines, default and deletion flags, registration data and coordinates. Every field is a
 * String, including the flags, the registration time and the latitude and longitude, so each
 * caller parses or compares the text itself. The getters and setters pass values through with no
 * checks, and each field stays null until its setter runs.
 */
package com.solvevio.data;

/**
 * No constructor is declared, so the only way to create an instance is the implicit no-argument
 * one, and the object is then filled field by field.
 */
public class ShippingAddress {
    private String	v_sitecd;	// 쇼핑몰 구분
    private String	v_langcd;	// 언어 구분
    private String	v_userid;	// 회원 ID
    private String	v_addresscd;	// 배송지 코드
    private String	v_addressnm;	// 배송지명
    private String	v_addressee;	// 받는사람
    /**
     * The three tel fields and the three mobile fields are separate slots; nothing here joins them
     * into one number or checks that they agree.
     */
    private String	v_tel1;	// 집 전화번호
    private String	v_tel2;	// 사무실 전화번호
    private String	v_tel3;	// 휴대폰 번호
    private String	v_mobile1;	// 휴대폰번호
    private String	v_mobile2;	// 휴대폰 분류번호
    private String	v_mobile3;	// 휴대폰 뒷번호
    /**
     * The two post code parts are kept apart as separate strings, and nothing here joins or
     * validates them.
     */
    private String	v_post_code1;	// 우편번호
    private String	v_post_code2;	// 지역번호
    private String	v_address1;	// 주소
    private String	v_address2;	// 상세주소
    /**
     * The default and deletion flags are strings rather than booleans, so their allowed values are
     * not enforced here.
     */
    private String	v_flag_default;	// 기본배송지
    private String	v_flag_del;	// 삭제여부
    private String	v_reg_userid;	// 등록 ID
    /**
     * The registration time is kept as text, so no date format is checked or applied.
     */
    private String	v_reg_dtm;	// 등록 일시
    private String	v_reg_type;	// 등록 유형
    /**
     * A caller that needs the coordinates as numbers must parse these strings, and a null or
     * non-numeric value passes through unchanged.
     */
    private String v_longitude ; // 현 경도좌표
    private String v_latitude;    //현 위도좌표

    /**
     * The accessors are ordered by name rather than by field order, so each getter and setter pair
     * has to be found by name.
     */
    public String getV_address1() {
        return v_address1;
    }

    public String getV_address2() {
        return v_address2;
    }

    public String getV_addresscd() {
        return v_addresscd;
    }

    public String getV_addressee() {
        return v_addressee;
    }

    public String getV_addressnm() {
        return v_addressnm;
    }

    public String getV_flag_default() {
        return v_flag_default;
    }

    public String getV_flag_del() {
        return v_flag_del;
    }

    public String getV_langcd() {
        return v_langcd;
    }

    public String getV_latitude() {
        return v_latitude;
    }

    public String getV_longitude() {
        return v_longitude;
    }

    public String getV_mobile1() {
        return v_mobile1;
    }

    public String getV_mobile2() {
        return v_mobile2;
    }

    public String getV_mobile3() {
        return v_mobile3;
    }

    public String getV_post_code1() {
        return v_post_code1;
    }

    public String getV_post_code2() {
        return v_post_code2;
    }

    public String getV_reg_dtm() {
        return v_reg_dtm;
    }

    public String getV_reg_type() {
        return v_reg_type;
    }

    public String getV_reg_userid() {
        return v_reg_userid;
    }

    public String getV_sitecd() {
        return v_sitecd;
    }

    public String getV_tel1() {
        return v_tel1;
    }

    public String getV_tel2() {
        return v_tel2;
    }

    public String getV_tel3() {
        return v_tel3;
    }

    public String getV_userid() {
        return v_userid;
    }

    /**
     * Each setter stores its argument as given, so null, empty and oversized values are all
     * accepted.
     */
    public void setV_address1(String v_address1) {
        this.v_address1 = v_address1;
    }

    public void setV_address2(String v_address2) {
        this.v_address2 = v_address2;
    }

    public void setV_addresscd(String v_addresscd) {
        this.v_addresscd = v_addresscd;
    }

    public void setV_addressee(String v_addressee) {
        this.v_addressee = v_addressee;
    }

    public void setV_addressnm(String v_addressnm) {
        this.v_addressnm = v_addressnm;
    }

    public void setV_flag_default(String v_flag_default) {
        this.v_flag_default = v_flag_default;
    }

    /**
     * Setting the deletion flag only changes this field; this object removes nothing.
     */
    public void setV_flag_del(String v_flag_del) {
        this.v_flag_del = v_flag_del;
    }

    public void setV_langcd(String v_langcd) {
        this.v_langcd = v_langcd;
    }

    /**
     * Latitude and longitude are set independently, so a caller updating a position must set both
     * to keep the pair consistent.
     */
    public void setV_latitude(String v_latitude) {
        this.v_latitude = v_latitude;
    }

    public void setV_longitude(String v_longitude) {
        this.v_longitude = v_longitude;
    }

    public void setV_mobile1(String v_mobile1) {
        this.v_mobile1 = v_mobile1;
    }

    public void setV_mobile2(String v_mobile2) {
        this.v_mobile2 = v_mobile2;
    }

    public void setV_mobile3(String v_mobile3) {
        this.v_mobile3 = v_mobile3;
    }

    public void setV_post_code1(String v_post_code1) {
        this.v_post_code1 = v_post_code1;
    }

    public void setV_post_code2(String v_post_code2) {
        this.v_post_code2 = v_post_code2;
    }

    public void setV_reg_dtm(String v_reg_dtm) {
        this.v_reg_dtm = v_reg_dtm;
    }

    public void setV_reg_type(String v_reg_type) {
        this.v_reg_type = v_reg_type;
    }

    public void setV_reg_userid(String v_reg_userid) {
        this.v_reg_userid = v_reg_userid;
    }

    public void setV_sitecd(String v_sitecd) {
        this.v_sitecd = v_sitecd;
    }

    public void setV_tel1(String v_tel1) {
        this.v_tel1 = v_tel1;
    }

    public void setV_tel2(String v_tel2) {
        this.v_tel2 = v_tel2;
    }

    public void setV_tel3(String v_tel3) {
        this.v_tel3 = v_tel3;
    }

    public void setV_userid(String v_userid) {
        this.v_userid = v_userid;
    }
}
