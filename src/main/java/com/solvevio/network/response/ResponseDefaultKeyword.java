/*
 * Response carrying the default search keyword as one string.
 */
package com.solvevio.network.response;

/**
 * 기본 검색어
 */

public class ResponseDefaultKeyword extends BaseResponse {
    private String default_keyword;

    public String getDefault_keyword() {
        return default_keyword;
    }

    public void setDefault_keyword(String default_keyword) {
        this.default_keyword = default_keyword;
    }

    /**
     * Prints only default_keyword and omits the inherited base response fields.
     */
    @Override
    public String toString() {
        return "ResponseDefaultKeyword{" +
                "default_keyword='" + default_keyword + '\'' +
                '}';
    }
}
