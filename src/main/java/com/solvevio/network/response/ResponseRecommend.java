/*
 * Carries recommendation keyword data, returned by getRecommend from the recommKeyword field.
 */
package com.solvevio.network.response;

import com.solvevio.data.RecommendData;

public class ResponseRecommend extends BaseResponse {
    private RecommendData recommKeyword;

    public RecommendData getRecommend() {
        return recommKeyword;
    }
}
