package com.solvevio.network.response;

/**
 * 로그인
 */
public class ResponseLoginCheck extends ResponseLoginMember {
}
