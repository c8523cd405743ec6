/*
 * Carries one product's codes, names, prices, stock, images, flags and per-level point figures as
 * a Serializable bean, along with nested review, brand, prices and saveBmileList objects. Most
 * members are plain accessors that store or return a field unchanged. The is... methods turn
 * nullable string flags into booleans. Several look-alike fields hold separate state, and toString
 * renders a subset of fields as JSON-like text.
 */
package com.solvevio.data;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing an instance also serializes review, brand, prices and saveBmileList, so the objects
 * and List implementations stored there must be serializable or Java raises
 * NotSerializableException.
 */
public class ProductData implements Serializable {
    /**
     * v_productcd, v_optioncd, n_price, v_img_path, review and brand are protected, so subclasses
     * and classes in this package can change them without going through the setters.
     */
    protected String v_productcd;
    private String v_productnm;
    protected String v_optioncd;
    private String v_optionnm;
    private String v_statuscd;
    /**
     * n_price and n_list_price are independent ints; nothing here compares them or derives a
     * discount.
     */
    protected int n_price;
    private int n_list_price;
    private int n_single_point;
    /**
     * Separate from v_optioncd: getOptioncd and setOptioncd touch only this field, and toString
     * prints only v_optioncd.
     */
    private String optioncd;


    /**
     * A String counterpart to the int n_single_point; the two are stored separately and never
     * converted into each other here.
     */
    private String n_single_point2;
    private int n_stockqty;
    /**
     * v_oponm backs getV_oponm and setV_oponm, while v_opo_nm below is read only through
     * getMileageOpoNm.
     */
    private String v_oponm;
    private String v_opo_nm;
    protected String v_img_path;
    private String v_img_path_over;
    private int n_event_bmile;
    private int n_event_bmile_lv18;
    private int n_event_bmile_lv11;
    private int n_default_bmile;
    private int n_default_bmile_lv18;
    private int n_default_bmile_lv11;
    private int n_bmile_price;
    private int n_event_save_bmile;
    private String v_event_rate_lv18;
    private String v_event_rate_lv11;

    /**
     * 전일배송
     */
    private String v_flag_day_delivery = "";

    /**
     * 상품 리스트 뷰티포인트
     */
    private String v_flag_beauty;
    /**
     * Starts as "" whereas v_flag_beauty starts null; isBeautyPoint consults only v_flag_beauty,
     * not this takeout flag.
     */
    private String v_flag_beauty_takeout = "";

    /*
    - [v_default_rate_lv18] 기본적립률 18등급
    - [v_default_rate_lv11] 기본적립률 11등급
    */

    private String v_default_rate_lv18;
    private String v_default_rate_lv11;
    /**
     * Despite constant-style names, these are ordinary per-instance mutable fields; the int fields
     * and the _RATE_ string fields below are each set independently, and nothing here links an
     * amount to its rate.
     */
    private int SAVEBMILE_LV11;
    private int SAVEBMILE_LV18;
    private int D_SAVEBMILE_LV11;
    private int D_SAVEBMILE_LV18;

    private String SAVEBMILE_RATE_LV18;
    private String SAVEBMILE_RATE_LV11;
    private String D_SAVEBMILE_RATE_LV11;
    private String D_SAVEBMILE_RATE_LV18;

    private String v_event_rate;

    public int getD_SAVEBMILE_LV11() {
        return D_SAVEBMILE_LV11;
    }

    public int getD_SAVEBMILE_LV18() {
        return D_SAVEBMILE_LV18;
    }

    public String getD_SAVEBMILE_RATE_LV11() {
        return D_SAVEBMILE_RATE_LV11;
    }

    public String getD_SAVEBMILE_RATE_LV18() {
        return D_SAVEBMILE_RATE_LV18;
    }

    public int getSAVEBMILE_LV11() {
        return SAVEBMILE_LV11;
    }

    public int getSAVEBMILE_LV18() {
        return SAVEBMILE_LV18;
    }

    public String getSAVEBMILE_RATE_LV11() {
        return SAVEBMILE_RATE_LV11;
    }

    public String getSAVEBMILE_RATE_LV18() {
        return SAVEBMILE_RATE_LV18;
    }

    public String getV_default_rate_lv11() {
        return v_default_rate_lv11;
    }

    public String getV_default_rate_lv18() {
        return v_default_rate_lv18;
    }

    /**
     * The parameter is spelled with a lower-case d, so the bare name D_SAVEBMILE_LV11 on the left
     * resolves to the field and no this. is needed.
     */
    public void setD_SAVEBMILE_LV11(int d_SAVEBMILE_LV11) {
        D_SAVEBMILE_LV11 = d_SAVEBMILE_LV11;
    }

    public void setD_SAVEBMILE_LV18(int d_SAVEBMILE_LV18) {
        D_SAVEBMILE_LV18 = d_SAVEBMILE_LV18;
    }

    public void setD_SAVEBMILE_RATE_LV11(String d_SAVEBMILE_RATE_LV11) {
        D_SAVEBMILE_RATE_LV11 = d_SAVEBMILE_RATE_LV11;
    }

    public void setD_SAVEBMILE_RATE_LV18(String d_SAVEBMILE_RATE_LV18) {
        D_SAVEBMILE_RATE_LV18 = d_SAVEBMILE_RATE_LV18;
    }

    public void setSAVEBMILE_LV11(int SAVEBMILE_LV11) {
        this.SAVEBMILE_LV11 = SAVEBMILE_LV11;
    }

    public void setSAVEBMILE_LV18(int SAVEBMILE_LV18) {
        this.SAVEBMILE_LV18 = SAVEBMILE_LV18;
    }

    public void setSAVEBMILE_RATE_LV11(String SAVEBMILE_RATE_LV11) {
        this.SAVEBMILE_RATE_LV11 = SAVEBMILE_RATE_LV11;
    }

    public void setSAVEBMILE_RATE_LV18(String SAVEBMILE_RATE_LV18) {
        this.SAVEBMILE_RATE_LV18 = SAVEBMILE_RATE_LV18;
    }

    public void setV_default_rate_lv11(String v_default_rate_lv11) {
        this.v_default_rate_lv11 = v_default_rate_lv11;
    }

    public void setV_default_rate_lv18(String v_default_rate_lv18) {
        this.v_default_rate_lv18 = v_default_rate_lv18;
    }

    public String getV_flag_beauty_takeout() {
        return v_flag_beauty_takeout;
    }

    public void setV_flag_beauty_takeout(String v_flag_beauty_takeout) {
        this.v_flag_beauty_takeout = v_flag_beauty_takeout;
    }

    public String getV_flag_beauty() {
        return v_flag_beauty;
    }

    public void setV_flag_beauty(String v_flag_beauty) {
        this.v_flag_beauty = v_flag_beauty;
    }

    public String getV_event_rate_lv18() {
        return v_event_rate_lv18;
    }

    public String getV_event_rate_lv11() {
        return v_event_rate_lv11;
    }

    public void setV_event_rate_lv18(String v_event_rate_lv18) {
        this.v_event_rate_lv18 = v_event_rate_lv18;
    }

    public void setV_event_rate_lv11(String v_event_rate_lv11) {
        this.v_event_rate_lv11 = v_event_rate_lv11;
    }

    public String getV_flag_day_delivery() {
        return v_flag_day_delivery;
    }

    public void setV_flag_day_delivery(String v_flag_day_delivery) {
        this.v_flag_day_delivery = v_flag_day_delivery;
    }

    public String getV_event_rate() {
        return v_event_rate;
    }

    public void setV_event_rate(String v_event_rate) {
        this.v_event_rate = v_event_rate;
    }

    public int getN_bmile_price() {
        return n_bmile_price;
    }

    private String v_feature_tag;
    /**
     * Defaults to "", so getRecType returns an empty string, not null, until setRecType is called.
     */
    private String recType = "";

    /**
     * Reads v_api_feature_tag, not v_feature_tag, so the value seen here and the result of
     * isGifted can disagree.
     */
    public String getGiftTag() {
        return v_api_feature_tag;
    }

    public void setGiftTag(String giftTag) {
        v_api_feature_tag = giftTag;
    }

    /**
     * 마일리지 관련 변수
     */

    private long updateDate;

    //마일리지 전용 tag
    private String v_flag_bmile;
    /**
     * v_flag_bmile_sale is read by isSpecialMileageProduct and getV_flag_bmile_sale, and toString
     * prints it unquoted.
     */
    private String v_flag_bmile_sale;
    private String v_flag_use_bmile;

    /**
     * Returns v_opo_nm, which is a different field from the v_oponm returned by getV_oponm.
     */
    public String getMileageOpoNm() {
        return v_opo_nm;
    }


    /**
     * Each is... flag check in this class follows this pattern: null yields false, and otherwise
     * the field must equal "Y" ignoring case, so "y" gives true while "N", "" or "YES" give false.
     */
    public boolean isSpecialMileageProduct() {
        if (v_flag_bmile_sale == null)  return false;
        else {
            return v_flag_bmile_sale.equalsIgnoreCase("Y");
        }
    }

    /**
     * Reads v_flag_bmile, which setMileageOnly stores.
     */
    public boolean isMileageOnly() {
        if (v_flag_bmile == null)  return false;
        else {
            return v_flag_bmile.equalsIgnoreCase("Y");
        }
    }

    /**
     * Reads v_flag_use_bmile, which setMileageUse stores.
     */
    public boolean isMileageTag() {
        if (v_flag_use_bmile == null)  return false;
        else {
            return v_flag_use_bmile.equalsIgnoreCase("Y");
        }
    }

    /**
     * Stores the raw string; only a case-insensitive "Y" later makes isMileageOnly true.
     */
    public void setMileageOnly(String v_flag_bmile) {

        this.v_flag_bmile = v_flag_bmile;
    }

    /**
     * Although the parameter is named v_flag_bmile, it goes into v_flag_use_bmile, so this setter
     * changes isMileageTag, not isMileageOnly.
     */
    public void setMileageUse(String v_flag_bmile) {

        this.v_flag_use_bmile = v_flag_bmile;
    }

    public String getV_flag_bmile_sale() {
        return v_flag_bmile_sale;
    }

    public int getN_event_bmile() {
        return n_event_bmile;
    }

    public void setN_event_bmile(int n_event_bmile) {
        this.n_event_bmile = n_event_bmile;
    }


    public String getOptioncd() {
        return optioncd;
    }

    public void setOptioncd(String optioncd) {
        this.optioncd = optioncd;
    }

    public int getN_event_save_bmile() {
        return n_event_save_bmile;
    }

    public int getN_event_bmile_lv18() {
        return n_event_bmile_lv18;
    }

    public int getN_event_bmile_lv11() {
        return n_event_bmile_lv11;
    }

    public void setN_event_bmile_lv18(int n_event_bmile_lv18) {
        this.n_event_bmile_lv18 = n_event_bmile_lv18;
    }

    public void setN_event_bmile_lv11(int n_event_bmile_lv11) {
        this.n_event_bmile_lv11 = n_event_bmile_lv11;
    }

    public int getN_default_bmile() {
        return n_default_bmile;
    }

    public int getN_default_bmile_lv18() {
        return n_default_bmile_lv18;
    }

    public int getN_default_bmile_lv11() {
        return n_default_bmile_lv11;
    }

    public void setN_default_bmile(int n_default_bmile) {
        this.n_default_bmile = n_default_bmile;
    }

    public void setN_default_bmile_lv18(int n_default_bmile_lv18) {
        this.n_default_bmile_lv18 = n_default_bmile_lv18;
    }

    public void setN_default_bmile_lv11(int n_default_bmile_lv11) {
        this.n_default_bmile_lv11 = n_default_bmile_lv11;
    }

    public String getN_single_point2() {
        return n_single_point2;
    }

    public void setN_single_point2(String n_single_point2) {
        this.n_single_point2 = n_single_point2;
    }


    /**
     * Returns the stored list reference itself, so changes a caller makes to it show up in this
     * object.
     */
    public List<DetailSaveMileData> getSaveBmileList() {
        return saveBmileList;
    }

    /**
     * Keeps the caller's list as is, without copying; null is accepted.
     */
    public void setSaveBmileList(List<DetailSaveMileData> saveBmileList) {
        this.saveBmileList = saveBmileList;
    }

    private List<DetailSaveMileData> saveBmileList;

    protected Review review;


    private int n_review_cnt; //리뷰 갯수

    private String stock_yn;
    private String v_brandnm;
    private String v_flag_billing, v_api_feature_tag;

    private int stock_cnt;


    /**
     * Starts false; setIsRacobellPrd and getIsRecobellPrd, despite their different spelling, both
     * use this field.
     */
    private boolean isRecobell = false;
    private String v_flag_cart;
    private String v_flag_stock_noti; //품절재입고알림
    protected BrandInfo brand;

    /**
     * Each PricesData carries a level code, a type code and a price; this class does not pick or
     * combine entries.
     */
    private List<PricesData> prices;


    /**
     * Returns the stored prices list itself, which is null if setPrices was never called.
     */
    public List<PricesData> getPrices() {
        return prices;
    }

    public void setPrices(List<PricesData> prices) {
        this.prices = prices;
    }


    /**
     * TextUtils.isEmpty treats null and "" alike, so a null v_categorynm returns "" while "Skin"
     * returns "Skin"; the field itself may still hold null.
     */
    public String getCategoryNm() {
        if (!TextUtils.isEmpty(v_categorynm)) return v_categorynm;
        else return "";
    }

    /**
     * Stores the name as given, including null or "", which getCategoryNm then reports as "".
     */
    public void setCategoryNm(String categoryNm) {
        this.v_categorynm = categoryNm;
    }

    //카테고리명
    private String v_categorynm;

    public void setRecType(String type) {
        this.recType = type;
    }


    public String getRecType() {
        return recType;
    }

    public void setIsRacobellPrd(boolean isRecobell) {
        this.isRecobell = isRecobell;
    }

    public boolean getIsRecobellPrd() {
        return this.isRecobell;
    }

    public void setBrand(BrandInfo brand) {
        this.brand = brand;
    }

    public BrandInfo getBrand() {
        return brand;
    }


    public Review getReview() {
        return review;
    }

    public void setReview(Review review) {
        this.review = review;
    }


    public int getN_price() {
        return n_price;
    }

    public int getN_list_price() {
        return n_list_price;
    }


    public String getV_productcd() {
        return v_productcd;
    }

    public String getV_productnm() {
        return v_productnm;
    }


    public String getV_feature_tag() {
        return v_feature_tag;
    }

    public void setV_feature_tag(String v_feature_tag) {
        this.v_feature_tag = v_feature_tag;
    }

    /**
     * Reads v_feature_tag; setGiftTag does not affect this result.
     */
    public boolean isGifted() {
        if (v_feature_tag == null) {
            return false;
        } else {
            return v_feature_tag.equalsIgnoreCase("Y");
        }
    }

    public void setV_optionnm(String v_optionnm) {
        this.v_optionnm = v_optionnm;
    }


    public void setV_productcd(String v_productcd) {
        this.v_productcd = v_productcd;
    }

    public String getV_brandnm() {
        return v_brandnm;
    }

    public String getV_optionnm() {
        return this.v_optionnm;
    }


    public void setN_price(int n_price) {
        this.n_price = n_price;
    }

    public void setN_list_price(int n_list_price) {
        this.n_list_price = n_list_price;
    }


    public int getN_single_point() {
        return n_single_point;
    }

    public void setN_single_point(int n_single_point) {
        this.n_single_point = n_single_point;
    }

    public String getV_img_path() {
        return v_img_path;
    }

    public void setV_img_path(String v_img_path) {
        this.v_img_path = v_img_path;
    }

    public int getN_stockqty() {
        return n_stockqty;
    }

    public void setN_stockqty(int n_stockqty) {
        this.n_stockqty = n_stockqty;
    }

    public String getV_oponm() {
        return v_oponm;
    }

    public void setV_oponm(String v_oponm) {
        this.v_oponm = v_oponm;
    }


    public String getV_flag_billing() {
        return v_flag_billing;
    }


    public void setV_flag_billing(String v_flag_billing) {
        this.v_flag_billing = v_flag_billing;
    }

    /**
     * Applies the same null and "Y" test as the other flag checks, here to v_flag_billing.
     */
    public boolean isBilling() {
        if (v_flag_billing == null) {
            return false;
        } else {
            return v_flag_billing.equalsIgnoreCase("Y");
        }

    }

    public String getV_flag_cart() {
        return v_flag_cart;
    }

    public void setV_flag_cart(String v_flag_cart) {
        this.v_flag_cart = v_flag_cart;
    }

    /**
     * Reads v_flag_beauty, which starts null, so the result is false until a setter stores "Y" or
     * "y".
     */
    public boolean isBeautyPoint() {
        if (v_flag_beauty == null) {
            return false;
        } else {
            return v_flag_beauty.equalsIgnoreCase("Y");
        }
    }

    /**
     * The long is stored and returned unchanged; this class does not set or interpret its unit.
     */
    public long getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(long date) {
        this.updateDate = date;
    }

    /**
     * stock_yn and stock_cnt are separate from n_stockqty; none of the three is derived from
     * another here.
     */
    public String getStock_yn() {
        return this.stock_yn;
    }

    public void setStock_yn(String stock_yn) {
        this.stock_yn = stock_yn;
    }

    public int getStock_cnt() {
        return this.stock_cnt;
    }

    public void setStock_cnt(int stock_cnt) {
        this.stock_cnt = stock_cnt;
    }

    public String getV_optioncd() {
        return v_optioncd;
    }

    public String getV_statuscd() {
        return v_statuscd;
    }


    public void setV_statuscd(String v_statuscd) {
        this.v_statuscd = v_statuscd;
    }

    public void setV_productnm(String v_productnm) {
        this.v_productnm = v_productnm;
    }


    public void setV_optioncd(String v_optioncd) {
        this.v_optioncd = v_optioncd;
    }

    /**
     * Returns n_review_cnt, which toString also prints; it stays at the int default of 0 until
     * assigned.
     */
    public int getN_review_cnt() {
        return n_review_cnt;

    }

    @Override
    public String toString() {
        // String fields up to v_img_path_over are quoted, while review, brand and saveBmileList
        // use their own toString and the later fields, including the string flags and rates, are
        // appended without quotes; the key v_flag_noti carries v_flag_stock_noti, and a null
        // reference prints as null.
        return "{" +
                "\"v_productcd\" : \"" + v_productcd + '\"' +
                ", \"v_productnm\" : \"" + v_productnm + '\"' +
                ", \"v_optioncd\" : \"" + v_optioncd + '\"' +
                ", \"v_optionnm\" : \"" + v_optionnm + '\"' +
                ", \"v_statuscd\" : \"" + v_statuscd + '\"' +
                ", \"n_price\" : " + n_price +
                ", \"n_list_price\" : " + n_list_price +
                ", \"n_single_point\" : " + n_single_point +
                ", \"v_flag_noti\" :  \"" + v_flag_stock_noti + '\"' +
                ", \"v_oponm\" : \"" + v_oponm + '\"' +
                ", \"n_stockqty\" : " + n_stockqty +
                ", \"v_img_path\" : \"" + v_img_path + '\"' +
                ", \"v_img_path_over\" : \"" + v_img_path_over + '\"' +
                ", \"review\" : " + review +
                ", \"brand\" : " + brand +
                ", \"saveBmileList\" : " + saveBmileList +
                ", \"v_flag_bmile_sale\" : " + v_flag_bmile_sale +
                ", \"n_event_bmile\" : " + n_event_bmile +
                ", \"v_event_rate\" : " + v_event_rate +
                ", \"n_event_bmile_lv18\" : " + n_event_bmile_lv18 +
                ", \"n_event_bmile_lv11\" : " + n_event_bmile_lv11 +
                ", \"v_event_rate_lv18\" : " + v_event_rate_lv18 +
                ", \"v_event_rate_lv11\" : " + v_event_rate_lv11 +
                ", \"v_api_feature_tag\" : " + v_api_feature_tag +
                ", \"n_review_cnt\" : " + n_review_cnt +
                ", \"v_flag_billing\" : " + v_flag_billing +

                '}';
    }
}
