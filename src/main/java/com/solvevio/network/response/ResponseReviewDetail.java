/*
 * Carries one review's detail, returned by getReviewDetail from the reviewdetail field.
 */
package com.solvevio.network.response;

import com.solvevio.data.ReviewDetailData;

public class ResponseReviewDetail extends BaseResponse {
    private ReviewDetailData reviewdetail;

    public ReviewDetailData getReviewDetail() {
        return reviewdetail;
    }
}
