/*
 * Holds store_nm and a StoreModeUserInfoData; the latter is kept in a field named beautyPoint but
 * returned by getBeautyInfo.
 */
package com.solvevio.network.response;

import com.solvevio.data.StoreModeUserInfoData;

public class ResponseStoreModeMain extends BaseResponse{
    private String store_nm;
    private StoreModeUserInfoData beautyPoint;

    public StoreModeUserInfoData getBeautyInfo() {
        return beautyPoint;
    }


    public String getStoreName() {
        return store_nm;
    }

}
