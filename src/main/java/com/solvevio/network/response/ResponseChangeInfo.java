package com.solvevio.network.response;

/**
 * 회원 정보 변경 응답
 */
public class ResponseChangeInfo extends BaseResponse {

}
