package com.solvevio.network.response;

/**
 * 바로구매 응답
 */
public class ResponseBuyNow extends BaseResponse {
}
