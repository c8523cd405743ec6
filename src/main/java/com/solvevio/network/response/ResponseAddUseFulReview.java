/*
 * Response to adding a helpful mark to a review; it carries the resulting list of helpful-review
 * entries.
 */
package com.solvevio.network.response;

import com.solvevio.data.UserFulReviewData;

import java.util.ArrayList;

/**
 * 리뷰 도움돼요 추가 응답
 */
public class ResponseAddUseFulReview extends BaseResponse {

	ArrayList<UserFulReviewData> usefulList;

	public ArrayList<UserFulReviewData> getUsefulList() {
		return usefulList;
	}
}
