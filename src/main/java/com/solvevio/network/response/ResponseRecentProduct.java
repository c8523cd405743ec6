/*
 * Holds a count and imgUrl, read through getters with no setters.
 */
package com.solvevio.network.response;

public class ResponseRecentProduct extends BaseResponse{
    int count;
    String imgUrl;

    public int getCount() {
        return count;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
