/*
 * Carries the data for one product detail view as a Serializable bean whose fields are read and
 * written through plain getters and setters, apart from three mileage checks that derive a
 * boolean. Most String fields start as an empty string and the int fields as zero, so a getter
 * returns those until a setter runs. The fields left without an initializer return null instead.
 * Setters store whatever they get, null included, except setMileageViewState, which can only move
 * the hide flag from true to false. Lists are held and handed back by reference, so a caller that
 * edits a returned list also edits this object's state.
 */
package com.solvevio.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable covers every field, including the list fields, so each element stored in those
 * lists must itself be serializable for writing the object out to succeed.
 */
public class ProductDetailInfoData implements Serializable {
    //초이스 여부
    private String i_sFlagIopeLabTailored = "";

    /**
     * Starts at zero, so a product whose review count was never set reads as zero reviews rather
     * than as missing.
     */
    private int n_review_cnt = 0;
    //상품 타입
    private String v_typecd = "";
    //상품 간략 설명
    private String v_comment = "";
    /**
     * Like most String fields here, these default to an empty string, so callers can call length
     * or equals without a null check, unless a setter has passed null in.
     */
    private String v_feature_tag = "";
    private String v_banner = "";
    private String v_productnm = "";
    private String v_statuscd = "";
    //적립 뷰티 포인트
    private int n_single_point = 0;
    /**
     * Unlike n_single_point above, this String has no initializer and is null until
     * setN_single_point2 runs; nothing here derives either field from the other.
     */
    private String n_single_point2;
    //빌링 이벤트 여부
    private String v_flag_billing_event = "";
    private String v_oponm = "";
    //정기배송 가능 유무 체크
    private String v_flag_billing = "";
    //정기구독 가능 체크
    private String v_flag_billing_normal = "";
    //정기배송 사은품 여부
    private String v_flag_routine_delivery_gift = "";
    //배송 타입 코드
    private String v_delivery_typecd = "";

    //상품 키워드
    private String v_keyword = "";
    //관련상품 유무
    private String isRelatedProduct = "";
    //카드 할인 안내 url
    private String cardDisCountUrl = "";

    private String v_productcd = "";

    //일반 판매가
    private int n_list_price = 0;

    // 상품 판매수
    private int n_sale_cnt = 0;

    //총 상품 재고량
    private int n_stockqty = 0;

    //재입고 알림 여부
    private String v_flag_stock_noti = "";

    private String v_free_img_path = "";
    //리스트상에서 노출되는 재고
    private int n_list_stockqty = 0;

    //정기구독 페이지로 이동하는 url
    private String billingSubscripeUrl = "";
    private String v_optioncd = "";
    //할인 쿠폰 안내
    private String v_couponDownPopupUrl = "";
    //프로모션 상세 경로
    private String v_promotion_detail_url = "";

    /**
     * Kept apart from v_couponDownPopupUrl: each has its own getter and setter, and neither falls
     * back to the other when empty.
     */
    private String v_couponDownPopupUrlV2 = "";

    private String v_flag_beauty = "";

    private String v_barcode = "";
    /**
     * Separate from n_list_price; nothing in this class computes one from the other or any
     * discount between them.
     */
    private int n_price = 0;
    private String v_pack_dt = "";
    private String v_manufacture = "";

    //마일리지 뷰 숨김 여부 ("N" 이 들어오면 보여줌)
    private boolean v_flag_bmile_hide = true;

    //특별 마일리지 상품 유무 (Y = 특별 마일리지)
    private String v_flag_bmile_sale = "";
    //마일리지 전용 상품 여부 (Y = 마일리지 전용)
    private String v_flag_bmile;
    /**
     * These have no initializer, so Java's rule for int fields makes them start at zero, as
     * n_user_bmile does below.
     */
    private int n_event_bmile;
    private int n_bmile_price;

    //유저가 보유한 마일리지
    private int n_user_bmile;

    /**
     * No initializer, so both are null until their setters run, and the getters pass that null
     * straight through.
     */
    private String retiSaleProd;
    private String retiSuperUser;
    //일반 적립 뷰티 포인트
    private int n_default_save_bpoint = 0;

    //이벤트 적립 뷰티 포인트
    private int n_event_save_bpoint = 0;

    //마일리지 적립 목록
    private ArrayList<DetailSaveMileData> saveBmileList;

    //증정품 안내 데이터
    private List<ProductDetailPromotion> promotionList;

    //메인 베니핏 정보
    private List<ProductDetailPGBenefit> v_mainBenefit = null;

    //베니핏 자세히보기 여부
    private String v_benefitDetailYn = "";

    public String getBillingSubscripeUrl() {
        return billingSubscripeUrl;
    }

    public String getCardDisCountUrl() {
        return cardDisCountUrl;
    }

    /**
     * Reads n_default_save_bpoint; the getter name differs from the field name, so search by the
     * field when tracing where it is set.
     */
    public int getDefaultSaveBeautyPoint() {
        return n_default_save_bpoint;
    }

    public int getEventSaveBeautyPoint() {
        return n_event_save_bpoint;
    }

    public String getI_sFlagIopeLabTailored() {
        return i_sFlagIopeLabTailored;
    }

    public String getIsRelatedProduct() {
        return isRelatedProduct;
    }

    public int getN_bmile_price() {
        return n_bmile_price;
    }

    public int getN_event_bmile() {
        return n_event_bmile;
    }

    public int getN_list_price() {
        return n_list_price;
    }

    public int getN_list_stockqty() {
        return n_list_stockqty;
    }

    public int getN_price() {
        return n_price;
    }

    public int getN_review_cnt() {
        return n_review_cnt;
    }

    public int getN_sale_cnt() {
        return n_sale_cnt;
    }

    public int getN_single_point() {
        return n_single_point;
    }

    /**
     * Returns null, not an empty string, when setN_single_point2 has never been called.
     */
    public String getN_single_point2() {
        return n_single_point2;
    }

    public int getN_stockqty() {
        return n_stockqty;
    }

    /**
     * Null until setPromotionList runs, because promotionList has no initializer; callers must
     * check before iterating.
     */
    public List<ProductDetailPromotion> getPromotionList() {
        return promotionList;
    }

    public String getRetiSaleProd() {
        return retiSaleProd;
    }

    public String getRetiSuperUser() {
        return retiSuperUser;
    }

    /**
     * Returns the saveBmileList field itself, which is null until setSaveMileageList runs.
     */
    public ArrayList<DetailSaveMileData> getSaveMileageList() {
        return saveBmileList;
    }

    /**
     * Reads n_user_bmile, which is zero until setUserMileage is called.
     */
    public int getUserMileage() {
        return n_user_bmile;
    }

    public String getV_banner() {
        return v_banner;
    }

    public String getV_barcode() {
        return v_barcode;
    }

    /**
     * The field is declared near the end of the class with no initializer, so this returns null
     * until set.
     */
    public String getV_base_picker_prd_yn() {
        return v_base_picker_prd_yn;
    }

    public String getV_benefitDetailYn() {
        return v_benefitDetailYn;
    }

    public String getV_comment() {
        return v_comment;
    }

    public String getV_couponDownPopupUrl() {
        return v_couponDownPopupUrl;
    }

    public String getV_couponDownPopupUrlV2() {
        return v_couponDownPopupUrlV2;
    }

    public String getV_delivery_typecd() {
        return v_delivery_typecd;
    }

    /**
     * v_event_rate is the one late-declared field given an empty-string default, so this returns
     * "" rather than null when unset.
     */
    public String getV_event_rate() {
        return v_event_rate;
    }

    public String getV_feature_tag() {
        return v_feature_tag;
    }

    public String getV_flag_beauty() {
        return v_flag_beauty;
    }

    public String getV_flag_beauty_takeout() {
        return v_flag_beauty_takeout;
    }

    public String getV_flag_billing() {
        return v_flag_billing;
    }

    public String getV_flag_billing_event() {
        return v_flag_billing_event;
    }

    public String getV_flag_billing_normal() {
        return v_flag_billing_normal;
    }

    /**
     * Returns null until setV_flag_day_delivery runs, unlike the billing flags, which start as "".
     */
    public String getV_flag_day_delivery() {
        return v_flag_day_delivery;
    }

    public String getV_flag_dcoupon_yn() {
        return v_flag_dcoupon_yn;
    }

    public String getV_flag_down_yn() {
        return v_flag_down_yn;
    }

    public String getV_flag_routine_delivery_gift() {
        return v_flag_routine_delivery_gift;
    }

    public String getV_flag_stock_noti() {
        return v_flag_stock_noti;
    }

    public String getV_free_img_path() {
        return v_free_img_path;
    }

    public String getV_keyword() {
        return v_keyword;
    }

    /**
     * v_mainBenefit is explicitly initialized to null, so this returns null until setV_mainBenefit
     * stores a list.
     */
    public List<ProductDetailPGBenefit> getV_mainBenefit() {
        return v_mainBenefit;
    }

    public String getV_manufacture() {
        return v_manufacture;
    }

    public String getV_oponm() {
        return v_oponm;
    }

    public String getV_optioncd() {
        return v_optioncd;
    }

    public String getV_pack_dt() {
        return v_pack_dt;
    }

    public String getV_productcd() {
        return v_productcd;
    }

    public String getV_productnm() {
        return v_productnm;
    }

    public String getV_promotion_detail_url() {
        return v_promotion_detail_url;
    }

    public String getV_shpi_aply_prd_yn() {
        return v_shpi_aply_prd_yn;
    }

    public String getV_statuscd() {
        return v_statuscd;
    }

    public String getV_typecd() {
        return v_typecd;
    }

    /**
     * Returns true, meaning hidden, unless setMileageViewState has received "N" in any case; a
     * fresh object returns true, and after setMileageViewState("n") it returns false for good.
     * This is the only way to read the flag, as it has no plain getter.
     */
    public boolean isMileageViewGone() {
        return v_flag_bmile_hide;
    }

    /**
     * v_flag_bmile has no initializer and no getter, so the null guard covers a flag that was
     * never set; only "Y" or "y" gives true, while "N", "" or "YES" all give false.
     */
    public boolean isOnlyMileageProduct() {
        if (v_flag_bmile == null)
            return false;

        return (v_flag_bmile.equalsIgnoreCase("Y"));
    }

    /**
     * Same test as isOnlyMileageProduct but on v_flag_bmile_sale, which starts as an empty string
     * and so gives false until set; the null guard still matters because setV_flag_bmile_sale
     * accepts null.
     */
    public boolean isSpecialMileageProduct() {
        if (v_flag_bmile_sale == null)
            return false;

        return (v_flag_bmile_sale.equalsIgnoreCase("Y"));
    }

    public void setBillingSubscripeUrl(String v_billing_subscripe_url) {
        billingSubscripeUrl = v_billing_subscripe_url;
    }

    /**
     * Stores the argument in cardDisCountUrl as it is; a null argument replaces the empty-string
     * default with null.
     */
    public void setCardDisCountUrl(String v_bc_web) {
        cardDisCountUrl = v_bc_web;
    }

    public void setDefaultSaveBeautyPoint(int n_default_save_bpoint) {
        this.n_default_save_bpoint = n_default_save_bpoint;
    }

    public void setEventSaveBeautyPoint(int n_event_save_bpoint) {
        this.n_event_save_bpoint = n_event_save_bpoint;
    }

    public void setI_sFlagIopeLabTailored(String v_flagIopeLabTailored) {
        i_sFlagIopeLabTailored = v_flagIopeLabTailored;
    }

    /**
     * Stores the raw flag in v_flag_bmile; the Y test happens later in isOnlyMileageProduct, so
     * any string, or null, is accepted here.
     */
    public void setIsOnlyMileageProduct(String yn) {
        v_flag_bmile = yn;
    }

    public void setIsRelatedProduct(String v_related_product) {
        isRelatedProduct = v_related_product;
    }

    /**
     * The change goes one way only: null and every value other than "N" leave the flag untouched,
     * so "Y" never sets it back to true. Example: a call with "N" followed by a call with "Y"
     * leaves isMileageViewGone returning false.
     */
    public void setMileageViewState(String v_flag_bmile_hide) {
        if (v_flag_bmile_hide == null)
            return;

        // equalsIgnoreCase makes "n" count the same as "N".
        if (v_flag_bmile_hide.equalsIgnoreCase("N"))
            this.v_flag_bmile_hide = false;
    }

    public void setN_bmile_price(int n_bmile_price) {
        this.n_bmile_price = n_bmile_price;
    }

    public void setN_event_bmile(int n_event_bmile) {
        this.n_event_bmile = n_event_bmile;
    }

    public void setN_list_price(int n_list_price) {
        this.n_list_price = n_list_price;
    }

    public void setN_list_stockqty(int n_list_stockqty) {
        this.n_list_stockqty = n_list_stockqty;
    }

    public void setN_price(int n_price) {
        this.n_price = n_price;
    }

    public void setN_review_cnt(int n_review_cnt) {
        this.n_review_cnt = n_review_cnt;
    }

    public void setN_sale_cnt(int n_sale_cnt) {
        this.n_sale_cnt = n_sale_cnt;
    }

    public void setN_single_point(int n_single_point) {
        this.n_single_point = n_single_point;
    }

    public void setN_single_point2(String n_single_point2) {
        this.n_single_point2 = n_single_point2;
    }

    public void setN_stockqty(int n_stockqty) {
        this.n_stockqty = n_stockqty;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show
     * through getPromotionList.
     */
    public void setPromotionList(List<ProductDetailPromotion> promotionList) {
        this.promotionList = promotionList;
    }

    public void setRetiSaleProd(String v_retiSaleProd) {
        retiSaleProd = v_retiSaleProd;
    }

    public void setRetiSuperUser(String v_retiSuperUser) {
        retiSuperUser = v_retiSuperUser;
    }

    /**
     * Writes the saveBmileList field that getSaveMileageList reads, storing the list by reference.
     */
    public void setSaveMileageList(ArrayList<DetailSaveMileData> saveBmileList) {
        this.saveBmileList = saveBmileList;
    }

    /**
     * Writes n_user_bmile, the value getUserMileage returns.
     */
    public void setUserMileage(int n_user_bmile) {
        this.n_user_bmile = n_user_bmile;
    }

    public void setV_banner(String v_banner) {
        this.v_banner = v_banner;
    }

    public void setV_barcode(String v_barcode) {
        this.v_barcode = v_barcode;
    }

    public void setV_base_picker_prd_yn(String v_base_picker_prd_yn) {
        this.v_base_picker_prd_yn = v_base_picker_prd_yn;
    }

    public void setV_benefitDetailYn(String v_benefitDetailYn) {
        this.v_benefitDetailYn = v_benefitDetailYn;
    }

    public void setV_comment(String v_comment) {
        this.v_comment = v_comment;
    }

    public void setV_couponDownPopupUrl(String v_couponDownPopupUrl) {
        this.v_couponDownPopupUrl = v_couponDownPopupUrl;
    }

    public void setV_couponDownPopupUrlV2(String v_couponDownPopupUrlV2) {
        this.v_couponDownPopupUrlV2 = v_couponDownPopupUrlV2;
    }

    public void setV_delivery_typecd(String v_delivery_typecd) {
        this.v_delivery_typecd = v_delivery_typecd;
    }

    public void setV_event_rate(String v_event_rate) {
        this.v_event_rate = v_event_rate;
    }

    public void setV_feature_tag(String v_feature_tag) {
        this.v_feature_tag = v_feature_tag;
    }

    public void setV_flag_beauty(String v_flag_beauty) {
        this.v_flag_beauty = v_flag_beauty;
    }

    public void setV_flag_beauty_takeout(String v_flag_beauty_takeout) {
        this.v_flag_beauty_takeout = v_flag_beauty_takeout;
    }

    public void setV_flag_billing(String v_flag_billing) {
        this.v_flag_billing = v_flag_billing;
    }

    public void setV_flag_billing_event(String v_flag_billing_event) {
        this.v_flag_billing_event = v_flag_billing_event;
    }

    public void setV_flag_billing_normal(String v_flag_billing_normal) {
        this.v_flag_billing_normal = v_flag_billing_normal;
    }

    /**
     * This is the only writer of the field that isSpecialMileageProduct tests, and there is no
     * matching getter, so that check is the one way to read the value back.
     */
    public void setV_flag_bmile_sale(String v_flag_bmile_sale) {
        this.v_flag_bmile_sale = v_flag_bmile_sale;
    }

    public void setV_flag_day_delivery(String v_flag_day_delivery) {
        this.v_flag_day_delivery = v_flag_day_delivery;
    }

    public void setV_flag_dcoupon_yn(String v_flag_dcoupon_yn) {
        this.v_flag_dcoupon_yn = v_flag_dcoupon_yn;
    }

    public void setV_flag_down_yn(String v_flag_down_yn) {
        this.v_flag_down_yn = v_flag_down_yn;
    }

    public void setV_flag_routine_delivery_gift(String v_flag_routine_delivery_gift) {
        this.v_flag_routine_delivery_gift = v_flag_routine_delivery_gift;
    }

    public void setV_flag_stock_noti(String v_flag_stock_noti) {
        this.v_flag_stock_noti = v_flag_stock_noti;
    }

    public void setV_free_img_path(String v_free_img_path) {
        this.v_free_img_path = v_free_img_path;
    }

    public void setV_keyword(String v_keyword) {
        this.v_keyword = v_keyword;
    }

    /**
     * Accepts null, which returns the field to its initial value.
     */
    public void setV_mainBenefit(List<ProductDetailPGBenefit> v_mainBenefit) {
        this.v_mainBenefit = v_mainBenefit;
    }

    public void setV_manufacture(String v_manufacture) {
        this.v_manufacture = v_manufacture;
    }

    public void setV_oponm(String v_oponm) {
        this.v_oponm = v_oponm;
    }

    public void setV_optioncd(String v_optioncd) {
        this.v_optioncd = v_optioncd;
    }

    public void setV_pack_dt(String v_pack_dt) {
        this.v_pack_dt = v_pack_dt;
    }

    public void setV_productcd(String v_productcd) {
        this.v_productcd = v_productcd;
    }

    public void setV_productnm(String v_productnm) {
        this.v_productnm = v_productnm;
    }

    public void setV_promotion_detail_url(String v_promotion_detail_url) {
        this.v_promotion_detail_url = v_promotion_detail_url;
    }

    public void setV_shpi_aply_prd_yn(String v_shpi_aply_prd_yn) {
        this.v_shpi_aply_prd_yn = v_shpi_aply_prd_yn;
    }

    public void setV_statuscd(String v_statuscd) {
        this.v_statuscd = v_statuscd;
    }

    public void setV_typecd(String v_typecd) {
        this.v_typecd = v_typecd;
    }

    /**
     * These fields are declared after the methods, but they belong to every instance all the same,
     * and the accessors above can use them wherever they are declared. v_event_rate alone gets an
     * empty-string default; the five fields after it start as null.
     */
    private String v_event_rate = "";

    private String v_shpi_aply_prd_yn;
    //베이스 피커 상품 여부
    private String v_base_picker_prd_yn;

    private String v_flag_dcoupon_yn;

    private String v_flag_down_yn;

    private String v_flag_beauty_takeout;

    //당일배송 상품 인지 체크
    private String v_flag_day_delivery;
}
