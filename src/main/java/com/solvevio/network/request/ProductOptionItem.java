/*
 * Carries a product code, an option code, an action type and a list position. It can be built
 * complete, or built empty with defaults and then filled through setters.
 */
package com.solvevio.network.request;

public class ProductOptionItem {
    private int mNotiActionType = 1;
    private String mProductCd = "";
    private String mOptionCd = "";
    /**
     * This -1 stays in place after the no-argument constructor until setPosition is called.
     */
    private int mPosition = -1;


    public ProductOptionItem(final int mNotiActionType, final String mProductCd, final String mOptionCd, int mPosition) {
        this.mNotiActionType = mNotiActionType;
        this.mProductCd = mProductCd;
        this.mOptionCd = mOptionCd;
        this.mPosition = mPosition;
    }

    public ProductOptionItem(){}

    public int getNotiActionType() {
        return mNotiActionType;
    }

    public String getOptionCd() {
        return mOptionCd;
    }

    public int getPosition() {
        return mPosition;
    }

    public String getProductCd() {
        return mProductCd;
    }

    public void setNotiActionType(int mNotiActionType) {
        this.mNotiActionType = mNotiActionType;
    }

    public void setOptionCd(String mOptionCd) {
        this.mOptionCd = mOptionCd;
    }

    public void setPosition(int mPosition) {
        this.mPosition = mPosition;
    }

    public void setProductCd(String mProductCd) {
        this.mProductCd = mProductCd;
    }
}
