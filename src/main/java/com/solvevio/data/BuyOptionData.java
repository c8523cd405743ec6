/*
 * Builds the purchase-side view of one product option from an OptionWithPriceData: the constructor
 * copies code, name, status, stock, order limit, free-gift and price fields, then works out the
 * member's level price and may raise the list price. Afterwards the object holds mutable buy
 * state, such as count, price, mileage use, same-delivery stock and the promotion flag, which
 * callers change through public setters. Equality compares option codes ignoring case.
 */
package com.solvevio.data;

import androidx.annotation.Nullable;

import com.solvevio.common.AppGlobals;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.StringValidator;

import java.io.Serializable;
import java.util.List;

public class BuyOptionData implements Serializable {

    /**
     * These start as "" but the constructor overwrites them with whatever the source returns;
     * getOptStatusCd and equals call methods on the status and code, so those need to be non-null.
     */
    private String mOptionCd = "";
    private String mOptionName = "";
    private String mOptionUrl = "";
    private String mOptionRgb = "";
    private String mOptionStatus = "";
    private String mRadioType;

    private int mPriceByFix = 0;
    private int mPriceByLevel = 0;
    private int mPriceByMileage = 0;
    private int mStockQuantity = 0;
    private int mOptionOrderMaxCnt = 0;
    private int mBuyCount =  1;    //구매수량
    private int mBuyPrice = 0;
    /**
     * Stays -1 until setSameDeliveryStockCnt is called, so an unset count can be told apart from a
     * real zero.
     */
    private int mSameDeliveryStockCnt = -1;

    private boolean mIsOptionColor = false;
    private boolean mIsNoti = false;
    private boolean mIsUseBeautyMileage = false; //대상상품 여부
    private boolean mHasAppliedBeautyMileage = false; //적용 여부(기본 false)

    private List<PricesData> prices;
    private List<FreeGoodInfo> v_sap_free_list;
    private OptionWithPriceData mParentData;

    private String mOptionFreeGood = "";
    private String mGripStoreCd = "";   //동일배송상품 재고 코드
    private boolean mIsSameDeliveryStock = false;
    // 프로모션(Promotion)
    private boolean mIsPromotion = false;
    private String mPromotionTag = "";
    //N:M 프로모션 팝업 메세지
    private boolean mIsShowPromMsg;

    /**
     * A null source is replaced with a fresh OptionWithPriceData so the reads below can run, and
     * that object is kept as the parent data.
     */
    public BuyOptionData(OptionWithPriceData data) {
        mIsShowPromMsg = false;
        if (data == null) {
            data = new OptionWithPriceData();
        }

        mParentData = data;

        setOptionCd(data.getV_optioncd());
        setOptionStatus(data.getOptStatusCd());
        setOptionRgb(data.getV_opt_rgb());
        setOptionName(data.getV_optionnm());
        setOptionUrl(data.getV_tile_path());
        // Only a case-insensitive "y" sets the colour and notify flags; null or any other value
        // leaves them false.
        setOptionColor(data.getV_color_opt_yn() != null && data.getV_color_opt_yn().toLowerCase().equals("y"));
        setNoti(data.getV_flag_stock_noti() != null && data.getV_flag_stock_noti().toLowerCase().equals("y"));
        setStockQuantity(data.getN_stockqty());
        setOptionOrderMaxCnt(data.getN_opt_max_cart_cnt());
        setOptionFreeGood(data.getV_flag_sap_free());
        /*프리굿 상품*/
        if (getOptionFreeGood() != null && getOptionFreeGood().equalsIgnoreCase("Y")) {
            // The gift list is copied only when the free-good flag equals Y in any case; otherwise
            // v_sap_free_list stays null.
            setV_sap_free_list(data.getV_sap_free_list());
        }
        setPriceByFix(data.getN_list_price());
        setPrices(data.getPrices());
        setPricesByMileage(data.getN_bmile_price());

        // Reads the option's promotion text; the popup-message flag becomes whatever
        // StringValidator.isValidString reports for it.
        setShowPromMsg(data);

        setPromotionTag(data.getOptPromotion());
        setIsUseBeautyMileage(data.getV_flag_use_bmile());
        // Must come last: it reads the prices list set above and may raise mPriceByFix, which
        // setPriceByFix has just filled.
        applyLevelPrices();
    }

    /**
     * Sets the level price for the current user's level from AppGlobals, then raises the fixed
     * price to the "LV11" price when that is higher. For example, a list price of 10000 with an
     * LV11 price of 12000 becomes 12000, while a list price of 15000 stays.
     */
    private void applyLevelPrices() {
        setPriceByLevel(AppManager.getInstance().getPriceByLevel(AppGlobals.gUserLevelCd, prices));
        int priceByLevel = AppManager.getInstance().getPriceByLevel("LV11", prices);
        if (mPriceByFix < priceByLevel) mPriceByFix = priceByLevel;
    }

    private void setIsUseBeautyMileage(boolean mIsUseBeautyMileage) {
        this.mIsUseBeautyMileage = mIsUseBeautyMileage;
    }

    private void setOptionCd(String mOptionCd) {
        this.mOptionCd = mOptionCd;
    }

    private void setOptionColor(boolean mIsColor) {
        this.mIsOptionColor = mIsColor;
    }

    private void setOptionName(String mOptionName) {
        this.mOptionName = mOptionName;
    }

    private void setOptionOrderMaxCnt(int mOptionOrderMaxCnt) {
        this.mOptionOrderMaxCnt = mOptionOrderMaxCnt;
    }

    private void setOptionRgb(String mOptionRgb) {
        this.mOptionRgb = mOptionRgb;
    }

    private void setOptionStatus(String mOptionStatus) {
        this.mOptionStatus = mOptionStatus;
    }

    private void setOptionUrl(String mOptionUrl) {
        this.mOptionUrl = mOptionUrl;
    }

    private void setPriceByFix(int mPriceByFix) {
        this.mPriceByFix = mPriceByFix;
    }

    private void setPriceByLevel(int mPriceByLevel) {
        this.mPriceByLevel = mPriceByLevel;
    }

    private void setPrices(List<PricesData> list) {
        this.prices = list;
    }

    private void setPromotionTag(String promotionTag) {
        mPromotionTag = promotionTag;
    }

    private void setShowPromMsg(OptionsData data) {
        final StringValidator validator = StringValidator.getInstance();
        this.mIsShowPromMsg = validator.isValidString(data.getOptPromotion());
    }

    private void setStockQuantity(int mStockQuantity) {
        this.mStockQuantity = mStockQuantity;
    }

    /**
     * Two options are equal when their codes match ignoring case, e.g. "AB01" and "ab01"; any
     * other type, null included, is unequal because instanceof is false for null.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof BuyOptionData) {
            return ((BuyOptionData) obj).getOptionCd().toLowerCase().equals(getOptionCd().toLowerCase());
        }
        return false;
    }

    public int getBuyCount() {
        return mBuyCount;
    }

    public int getBuyPrice() {
        return mBuyPrice;
    }

    public String getGripStoreCd() {
        return mGripStoreCd;
    }

    public boolean getIsPromotion() {
        return mIsPromotion;
    }

    /**
     * True when the fixed price, after the LV11 raise, exceeds the user's level price; e.g. 12000
     * against 10800 is a discount, while equal prices are not.
     */
    public boolean isDiscount() {
        return mPriceByFix > mPriceByLevel;
    }

    /**
     * Lower-cased on every read, so comparisons against it must use lower-case codes.
     */
    public String getOptStatusCd() {
        return mOptionStatus.toLowerCase();
    }

    public String getOptionCd() {
        return mOptionCd;
    }

    public String getOptionFreeGood() {
        return mOptionFreeGood;
    }

    public String getOptionName() {
        return mOptionName;
    }

    public int getOptionOrderMaxCnt() {
        return mOptionOrderMaxCnt;
    }

    public String getOptionRgb() {
        return mOptionRgb;
    }

    public String getOptionUrl() {
        return mOptionUrl;
    }

    public OptionWithPriceData getParentData() {
        return mParentData;
    }

    public int getPriceByFix() {
        return mPriceByFix;
    }

    public int getPriceByLevel() {
        return mPriceByLevel;
    }

    public int getPriceByMileage() {
        return mPriceByMileage;
    }

    public String getPromotionTag() {
        return mPromotionTag;
    }

    public String getRadioType() {
        return mRadioType;
    }

    public int getSameDeliveryStockCnt() {
        return mSameDeliveryStockCnt;
    }

    public int getStockQuantity() {
        return mStockQuantity;
    }

    public List<FreeGoodInfo> getV_sap_free_list() {
        return v_sap_free_list;
    }

    public boolean hasAppliedBeautyMileage() {
        return mHasAppliedBeautyMileage;
    }

    public boolean isNoti() {
        return mIsNoti;
    }

    public boolean isOptionColor() {
        return mIsOptionColor;
    }

    public boolean isSameDeliveryStock() {
        return mIsSameDeliveryStock;
    }

    public boolean isShowPromMsg() {
        return mIsShowPromMsg;
    }

    public boolean isUseBeautyMileage() {
        return mIsUseBeautyMileage;
    }

    public void setAppliedBeautyMileage(boolean mHasAppliedBeautyMileage) {
        this.mHasAppliedBeautyMileage = mHasAppliedBeautyMileage;
    }

    /**
     * Stores the count as given; nothing here checks it against stock or the order maximum.
     */
    public void setBuyCount(int mBuyCount) {
        this.mBuyCount = mBuyCount;
    }

    public void setBuyPrice(int mBuyPrice) {
        this.mBuyPrice = mBuyPrice;
    }

    public void setIsPromotion(boolean mIsPromotion) {
        this.mIsPromotion = mIsPromotion;
    }

    public void setNoti(boolean mIsNoti) {
        this.mIsNoti = mIsNoti;
    }

    public void setOptionFreeGood(String mOptionFreeGood) {
        this.mOptionFreeGood = mOptionFreeGood;
    }

    public void setPricesByMileage(int mPriceByMileage) {
        this.mPriceByMileage = mPriceByMileage;
    }

    public void setRadioType(String mRadioType) {
        this.mRadioType = mRadioType;
    }

    public void setSameDeliveryStock(boolean mIsSameDeliveryStock) {
        this.mIsSameDeliveryStock = mIsSameDeliveryStock;
    }

    public void setSameDeliveryStockCnt(int mSameDeliveryStockCnt) {
        this.mSameDeliveryStockCnt = mSameDeliveryStockCnt;
    }

    public void setV_sap_free_list(List<FreeGoodInfo> v_sap_free_list) {
        this.v_sap_free_list = v_sap_free_list;
    }
}
