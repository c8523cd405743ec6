package com.solvevio.utils;

/**
 * RetrofitLogger 로그 레벨 설정
 */

public enum RetrofitLogger$Level {
    NONE,
    BASIC,
    HEADERS,
    BODY
}
