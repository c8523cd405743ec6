/*
 * Four detail levels for network logging, from NONE through BODY.
 */
package com.solvevio.utils;

/**
 * RetrofitLogger 로그 레벨 설정
 */

public enum RetrofitLogLevel {
    NONE,
    BASIC,
    HEADERS,
    BODY
}
