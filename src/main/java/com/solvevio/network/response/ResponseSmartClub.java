/*
 * Holds beautyPoint, cstmcardno, n_dc_amt and store_nm, read only through getters, with store_nm
 * returned by getStoreName.
 */
package com.solvevio.network.response;

public class ResponseSmartClub extends BaseResponse{
    private int  beautyPoint  ;
    private String cstmcardno	 ;
    private int n_dc_amt;
    private String store_nm;

    public int getBeautyPoint() {
        return beautyPoint;
    }

    public String getCstmcardno() {
        return cstmcardno;
    }

    public int getN_dc_amt() {
        return n_dc_amt;
    }

    public String getStoreName() {
        return store_nm;
    }
}
