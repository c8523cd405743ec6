package com.solvevio.utils;

/**
 * Debug and error log used by the web screens; writes through Logger2, so both share one tag.
 */
public class Logger {

    public static void LogD(String message) {
        Logger2.LogD(message);
    }

    /**
     * Error level without a Throwable; Logger2.LogE(message, throwable) logs a stack trace.
     */
    public static void LogE(String message) {
        Logger2.LogE(message);
    }
}
