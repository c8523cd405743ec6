/*
 * Holds one goods entry of a search result as a plain bean that adds price, stock, flag, image and
 * option fields to whatever SearchBaseItem carries, and SearchObject keeps a list of these in
 * Goods_list. Every field has a getter. Only the D_SAVEBMILE, SAVEBMILE, N_SINGLE_POINT2 and
 * V_FLAG fields have setters here, so the other fields can only be filled by means other than
 * calls into this class.
 */
package com.solvevio.data;

public class SearchGoods extends SearchBaseItem {

    /**
     * The D_SAVEBMILE and SAVEBMILE groups each come in LV11 and LV18 pairs, each an int amount
     * next to a String rate. The rates stay as the text they were given, so any caller that
     * computes with them must parse them first.
     */
    private int D_SAVEBMILE_LV11;

    private int D_SAVEBMILE_LV18;

    private String D_SAVEBMILE_RATE_LV11;

    private String D_SAVEBMILE_RATE_LV18;

    /**
     * This is a String, while N_SINGLE_POINT further down is an int. Both have getters, but only
     * this one has a setter.
     */
    private String N_SINGLE_POINT2;

    private int SAVEBMILE_LV11;

    private int SAVEBMILE_LV18;

    private String SAVEBMILE_RATE_LV11;

    private String SAVEBMILE_RATE_LV18;

    /**
     * The V_FLAG fields are Strings, not booleans, and nothing here interprets them. Callers
     * compare the text themselves, and a flag that was never set reads as null.
     */
    private String V_FLAG_BMILE;

    private String V_FLAG_DAY_DELIVERY;

    private String V_FLAG_USE_BMILE;

    /**
     * This field shares the N_ prefix with the int fields, yet it is a String, like N_FLAG_BEAUTY
     * and N_STOCKQTY. It has no setter, so it stays null unless written by other means.
     */
    private String N_BMILE_PRICE;

    private String N_FLAG_BEAUTY;

    /**
     * N_PRICE, N_REVIEW_CNT, the four N_SALE_PRICE levels and N_SINGLE_POINT are ints without
     * setters. They default to 0, so a 0 read back can mean "never written" as well as a real
     * zero.
     */
    private int N_PRICE;

    private int N_REVIEW_CNT;

    private int N_SALE_PRICE_LV11;

    private int N_SALE_PRICE_LV12;

    private int N_SALE_PRICE_LV17;

    private int N_SALE_PRICE_LV18;

    private int N_SINGLE_POINT;

    private String N_STOCKQTY;

    private String V_BANNER;

    private String V_CATEGORY_GROUP;

    private String V_FEATURE_TAG;

    private String V_IMG_PATH;

    /**
     * The V_OPO_NM fields carry the same four level suffixes (LV11, LV12, LV17, LV18) as the
     * N_SALE_PRICE ints, but as Strings with getters only.
     */
    private String V_OPO_NM_LV11;

    private String V_OPO_NM_LV12;

    private String V_OPO_NM_LV17;

    private String V_OPO_NM_LV18;

    /**
     * V_OPTIONCD and V_STATUSCD are kept as raw text and are not checked against any set of
     * values.
     */
    private String V_OPTIONCD;

    private String V_STATUSCD;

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

    public String getN_BMILE_PRICE() {
        return N_BMILE_PRICE;
    }

    public String getN_FLAG_BEAUTY() {
        return N_FLAG_BEAUTY;
    }

    public int getN_PRICE() {
        return N_PRICE;
    }

    public int getN_REVIEW_CNT() {
        return N_REVIEW_CNT;
    }

    public int getN_SALE_PRICE_LV11() {
        return N_SALE_PRICE_LV11;
    }

    public int getN_SALE_PRICE_LV12() {
        return N_SALE_PRICE_LV12;
    }

    public int getN_SALE_PRICE_LV17() {
        return N_SALE_PRICE_LV17;
    }

    public int getN_SALE_PRICE_LV18() {
        return N_SALE_PRICE_LV18;
    }

    public int getN_SINGLE_POINT() {
        return N_SINGLE_POINT;
    }

    public String getN_SINGLE_POINT2() {
        return N_SINGLE_POINT2;
    }

    public String getN_STOCKQTY() {
        return N_STOCKQTY;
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

    public String getV_BANNER() {
        return V_BANNER;
    }

    public String getV_CATEGORY_GROUP() {
        return V_CATEGORY_GROUP;
    }

    public String getV_FEATURE_TAG() {
        return V_FEATURE_TAG;
    }

    public String getV_FLAG_BMILE() {
        return V_FLAG_BMILE;
    }

    public String getV_FLAG_DAY_DELIVERY() {
        return V_FLAG_DAY_DELIVERY;
    }

    public String getV_FLAG_USE_BMILE() {
        return V_FLAG_USE_BMILE;
    }

    public String getV_IMG_PATH() {
        return V_IMG_PATH;
    }

    public String getV_OPO_NM_LV11() {
        return V_OPO_NM_LV11;
    }

    public String getV_OPO_NM_LV12() {
        return V_OPO_NM_LV12;
    }

    public String getV_OPO_NM_LV17() {
        return V_OPO_NM_LV17;
    }

    public String getV_OPO_NM_LV18() {
        return V_OPO_NM_LV18;
    }

    public String getV_OPTIONCD() {
        return V_OPTIONCD;
    }

    public String getV_STATUSCD() {
        return V_STATUSCD;
    }

    /**
     * Each setter stores its argument as given, with no checks: a null String, an empty rate or a
     * negative int is kept unchanged.
     */
    public void setD_SAVEBMILE_LV11(int D_SAVEBMILE_LV11) {
        this.D_SAVEBMILE_LV11 = D_SAVEBMILE_LV11;
    }

    public void setD_SAVEBMILE_LV18(int D_SAVEBMILE_LV18) {
        this.D_SAVEBMILE_LV18 = D_SAVEBMILE_LV18;
    }

    public void setD_SAVEBMILE_RATE_LV11(String D_SAVEBMILE_RATE_LV11) {
        this.D_SAVEBMILE_RATE_LV11 = D_SAVEBMILE_RATE_LV11;
    }

    public void setD_SAVEBMILE_RATE_LV18(String D_SAVEBMILE_RATE_LV18) {
        this.D_SAVEBMILE_RATE_LV18 = D_SAVEBMILE_RATE_LV18;
    }

    public void setN_SINGLE_POINT2(String N_SINGLE_POINT2) {
        this.N_SINGLE_POINT2 = N_SINGLE_POINT2;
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

    public void setV_FLAG_BMILE(String V_FLAG_BMILE) {
        this.V_FLAG_BMILE = V_FLAG_BMILE;
    }

    public void setV_FLAG_DAY_DELIVERY(String V_FLAG_DAY_DELIVERY) {
        this.V_FLAG_DAY_DELIVERY = V_FLAG_DAY_DELIVERY;
    }

    public void setV_FLAG_USE_BMILE(String V_FLAG_USE_BMILE) {
        this.V_FLAG_USE_BMILE = V_FLAG_USE_BMILE;
    }
}
