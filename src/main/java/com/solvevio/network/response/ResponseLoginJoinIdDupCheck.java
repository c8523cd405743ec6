package com.solvevio.network.response;

/**
 * 회원 가입.  ID 중복 체크
 */
public class ResponseLoginJoinIdDupCheck extends BaseResponse {

}
