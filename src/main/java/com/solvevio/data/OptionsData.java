/*
 * Describes one product option: display attributes such as color, texture and capacity, along with
 * prices, stock, mileage use, free-gift and stock-alert flags, and a separate set of same-delivery
 * stock values. Two objects are equal when their option codes match, ignoring case.
 * getOptPromotion splits an underscore-joined promotion string and yields text like 1+1 only when
 * two of its flags are Y. editRgb adds a leading # to the color value. Most string fields start
 * empty, while the same-delivery, flag and store fields start null.
 */
package com.solvevio.data;

import androidx.annotation.Nullable;

import com.solvevio.utils.StringValidator;

import java.io.Serializable;

public class OptionsData implements Serializable
{
    private String v_skin_typenm = ""; // 피부 타입

    private String v_opt_rgb = ""; // 색상 RGB 값
    private String v_opt_makeupdir = ""; // 색상 발색 방향
    private String v_opt_makeupeft = ""; // 색상 특징
    private String v_origin = ""; // 원산지
    private String v_skin_trouble = ""; // 피부 고민
    private String v_opt_texturenm = ""; // 상품 제형
    private String v_manufacture = ""; // 제조원
    private String v_capacity = ""; // 용량
    private String v_optionnm = ""; // 옵션명
    private String v_pack_dt = "";
    private String v_color_opt_yn = ""; // 색상 Flag
    private String v_tile_path = ""; // 바탕이미지
    private String v_flag_barcode = ""; // 바코드스캐너 가능여부 (Y/N)
    private String v_opt_statuscd = ""; // 상태 코드
    private int n_opt_max_cart_cnt = 0; // 상품당 구매 최대
    private String v_one_plus_cnt = ""; // '_' 로 구분된 프로모션 정보
    /**
     * Protected so that subclasses can read it directly; it is also the only key equals compares.
     */
    protected String v_optioncd = ""; // 옵션코드

    /**
     * The same-delivery values stock_yn, stock_cnt and optioncd are reached only through the
     * SameDelivery accessors, and they are separate from v_optioncd and n_stockqty.
     */
    private String i_sGripStoreCd;
    private String stock_yn;
    private int stock_cnt;
    private String optioncd;

    private int n_price = 0; // 상품가
    private int n_list_price = 0; // 판매가

    private String v_flag_stock_noti;
    private String v_flag_use_bmile;
    private String v_flag_sap_free; // SAP 사은품

    private int n_stockqty; // 재고수량

    private int n_bmile_price; //B마일리지 상품가

    /**
     * Compares option codes ignoring case, so A01 equals a01; a non-OptionsData argument, or a
     * null code on either side, gives false.
     */
    @Override
    public boolean equals(@Nullable Object obj)
    {
        if(obj instanceof OptionsData)
        {
            OptionsData data = ((OptionsData) obj);

            if(data.getV_optioncd() != null
                && getV_optioncd() != null)
                return data.getV_optioncd().equalsIgnoreCase(getV_optioncd());
        }

        return false;
    }

    public String getI_sGripStoreCd()
    {
        return i_sGripStoreCd;
    }

    public int getN_bmile_price() {
        return n_bmile_price;
    }

    public int getN_list_price()
    {
        return n_list_price;
    }

    /**
     * Package-private, so only classes in this package can read the cart limit.
     */
    int getN_opt_max_cart_cnt()
    {
        return n_opt_max_cart_cnt;
    }

    public int getN_price()
    {
        return n_price;
    }

    public int getN_stockqty() {
        return n_stockqty;
    }

    /**
     * Example: "x_1_1_a_b_c_Y_d_Y" splits into nine parts with Y at indexes 6 and 8, so the result
     * is 1+1, built from indexes 1 and 2. Fewer than nine parts, a null string or a non-Y flag
     * gives an empty string, because the index or null error is caught and ignored.
     */
    public String getOptPromotion()
    {
        try{
            String[] splitFilter = v_one_plus_cnt.split("_");

            // 6번째, 8번째 플래그가 모두 Y 일 때만 표시
            if(splitFilter[6].equalsIgnoreCase("Y")
            && splitFilter[8].equalsIgnoreCase("Y"))
            {
                return splitFilter[1] + "+" + splitFilter[2]; // 몇+몇 형태로 표시
            }
        }
        catch (Exception e)
        {

        }

        return "";
    }

    /**
     * Falls back to an empty string when StringValidator rejects the status code, so callers can
     * compare the result without a null check.
     */
    public String getOptStatusCd()
    {
        return StringValidator.getInstance().isValidString(v_opt_statuscd) ? v_opt_statuscd : "";
    }

    public String getSameDeliveryOptionCd()
    {
        return optioncd;
    }

    public int getSameDeliveryStockCnt()
    {
        return stock_cnt;
    }

    public String getSameDeliveryStockYn()
    {
        return stock_yn;
    }

    public String getV_capacity() {
        return v_capacity;
    }

    public String getV_color_opt_yn() {
        return v_color_opt_yn;
    }

    public String getV_flag_barcode() {
        return v_flag_barcode;
    }

    public String getV_flag_sap_free() { return v_flag_sap_free; }

    public String getV_flag_stock_noti() {
        return v_flag_stock_noti;
    }

    /**
     * @return 사용하면 true 안하면 false
     */
    public boolean getV_flag_use_bmile()
    {
        // A null flag counts as not used; only Y, in either case, returns true.
        if(v_flag_use_bmile == null) return false;

        return v_flag_use_bmile.equalsIgnoreCase("Y");
    }

    public String getV_manufacture() {
        return v_manufacture;
    }

    public String getV_opt_makeupdir()
    {
        return v_opt_makeupdir;
    }

    public String getV_opt_makeupeft()
    {
        return v_opt_makeupeft;
    }

    public String getV_opt_rgb()
    {
        return v_opt_rgb;
    }

    public String getV_opt_texturenm()
    {
        return v_opt_texturenm;
    }

    public String getV_optioncd()
    {
        return v_optioncd;
    }

    public String getV_optionnm()
    {
        return v_optionnm;
    }

    public String getV_origin() {
        return v_origin;
    }

    public String getV_pack_dt() {
        return v_pack_dt;
    }

    public String getV_skin_trouble() {
        return v_skin_trouble;
    }

    public String getV_skin_typenm() {
        return v_skin_typenm;
    }

    public String getV_tile_path()
    {
        return v_tile_path;
    }

    /**
     * True only when stock_yn passes the validator check and equals Y ignoring case; all other
     * cases give false.
     */
    public boolean isSameDeliveryStock()
    {
        if(StringValidator.getInstance().isValidString(stock_yn))
            return stock_yn.equalsIgnoreCase("Y");

        return false;
    }

    public void setI_sGripStoreCd(String i_sGripStoreCd)
    {
        this.i_sGripStoreCd = i_sGripStoreCd;
    }

    public void setN_price(int n_price) {
        this.n_price = n_price;
    }

    public void setN_stockqty(int n_stockqty) {
        this.n_stockqty = n_stockqty;
    }

    /**
     * Sets the code read back by getSameDeliveryOptionCd and leaves v_optioncd untouched.
     */
    public void setSameDeliveryOptionCd(String option_cd)
    {
        this.optioncd = option_cd;
    }

    /**
     * Stores the raw text that isSameDeliveryStock later tests against Y.
     */
    public void setSameDeliveryStock(String option_yn)
    {
        this.stock_yn = option_yn;
    }

    public void setSameDeliveryStockCnt(int stock_cnt)
    {
        this.stock_cnt = stock_cnt;
    }
    public void setV_flag_sap_free(String v_flag_sap_free)
    {
        this.v_flag_sap_free = v_flag_sap_free;
    }

    /**
     * Maps the number to lowercase text: 1 becomes y, and any other value, such as 0 or 2, becomes
     * n.
     */
    public void setV_flag_stock_noti(int v_flag_stock_noti) {
        if(v_flag_stock_noti == 1)
            this.v_flag_stock_noti = "y";
        else
            this.v_flag_stock_noti = "n";
    }

    public void setV_flag_use_bmile(String v_flag_use_bmile)
    {
        this.v_flag_use_bmile = v_flag_use_bmile;
    }

    public void setV_optioncd(String v_optioncd)
    {
        this.v_optioncd = v_optioncd;
    }

    /**
     * Changes v_opt_rgb in place: FF0000 becomes #FF0000, while #FF0000, an empty string or null
     * stay as they are, so calling it twice never adds a second #.
     */
    public void editRgb()
    {
        if(v_opt_rgb != null
        && !v_opt_rgb.equals(""))
        {
            // 색상 값 앞에 # 이 없으면 붙인다
            if(v_opt_rgb.charAt(0) != '#')
                v_opt_rgb = String.format("#%s", v_opt_rgb);
        }
    }
}
