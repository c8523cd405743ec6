/*
 * Holds a vote count together with the list position, action type and the product and review codes
 * of the item it applies to.
 */
package com.solvevio.network.response;

public class ResponseVote extends BaseResponse {

    /**
     * Both ints start at -1 and stay so until their setters run, letting callers tell an unset
     * value from 0.
     */
    private int mPosition = -1;

    private int mActionType = -1;

    /**
     * Has a getter but no setter, and stays 0 unless set by other means.
     */
    private int n_vote_cnt;

    private String mProductCd = "";

    private String mReviewCd = "";

    public int getActionType() {
        return mActionType;
    }

    public int getN_vote_cnt() {
        return n_vote_cnt;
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
}
