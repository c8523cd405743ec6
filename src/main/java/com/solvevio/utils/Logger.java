/*
 * Static helpers that write debug and error messages to Android logcat under the shared TAG. Each
 * message goes through String.valueOf first. The error overloads differ only in whether a
 * Throwable's stack trace is attached.
 */
package com.solvevio.utils;

import android.util.Log;

/**
 * The app's debug log. Every message goes to logcat under one tag; a null message is logged as
 * the text "null".
 */
public class Logger {

    public static final String TAG = "solvevio";

    public static void LogD(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void LogE(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void LogE(String message, Throwable throwable) {
        Log.e(TAG, String.valueOf(message), throwable);
    }

    /**
     * Lower-case alias that forwards to LogE(String), so both spellings write the same error line.
     */
    public static void logE(String message) {
        LogE(message);
    }
}
