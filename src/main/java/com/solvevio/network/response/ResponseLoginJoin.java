package com.solvevio.network.response;

/**
 * 회원 가입.  로그인
 */
public class ResponseLoginJoin extends ResponseLoginMember {

}
