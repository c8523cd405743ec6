/*
 * Carries an option code, a product code, a position and an action type, each with a getter and
 * setter.
 */
package com.solvevio.network.response;

public class ResponseNotiAddCancel extends BaseResponse {

    private String mOptionCd;
    private String mProductCd;
    private int mPosition;
    private int mActionType;

    /**
     * Starts with position -1, empty codes and action type 1, so the code getters return non-null
     * strings unless a setter is given null.
     */
    public ResponseNotiAddCancel(){
        mPosition = -1;
        mProductCd = "";
        mOptionCd = "";
        mActionType = 1;
    }

    public int getPosition(){
        return mPosition;
    }

    public String getOptionCd(){
        return mOptionCd;
    }

    public String getProductCd(){
        return mProductCd;
    }

    public int getActionType(){
        return mActionType;
    }

    public void setPosition(int position){
        mPosition = position;
    }

    public void setOptionCd(String optionCd){
        mOptionCd = optionCd;
    }

    public void setProductCd(String productCd){
        mProductCd = productCd;
    }

    public void setActionType(int actionType){
        mActionType = actionType;
    }
}
