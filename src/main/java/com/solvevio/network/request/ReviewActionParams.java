/*
 * Bundles an action type, product code, review code, review type and list position for a review
 * action. The single constructor sets all five values, and setters can change them later. The
 * review type accessors are named getmReviewType and setmReviewType, with the extra m.
 */
package com.solvevio.network.request;

public class ReviewActionParams {
    /**
     * The only constructor always replaces these field defaults.
     */
    private int mActionType = 1;
    private String mProductCd = "";
    private String mReviewCd = "";
    private String mReviewType = "";
    private int mPosition = -1;

    public ReviewActionParams(final int actionType, final String productCd, final String reviewCd, final String reviewType, int position){
        mActionType = actionType;
        mProductCd = productCd;
        mReviewCd = reviewCd;
        mReviewType = reviewType;
        mPosition = position;
    }

    public int getActionType() {
        return mActionType;
    }

    public int getPosition() {
        return mPosition;
    }

    public String getProductCd() {
        return mProductCd;
    }

    public String getReviewCd() {
        return mReviewCd;
    }

    public String getmReviewType() {
        return mReviewType;
    }

    public void setActionType(int mActionType) {
        this.mActionType = mActionType;
    }

    public void setPosition(int mPosition) {
        this.mPosition = mPosition;
    }

    public void setProductCd(String mProductCd) {
        this.mProductCd = mProductCd;
    }

    public void setReviewCd(String mReviewCd) {
        this.mReviewCd = mReviewCd;
    }

    public void setmReviewType(String mReviewType) {
        this.mReviewType = mReviewType;
    }
}
