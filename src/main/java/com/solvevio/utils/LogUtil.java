package com.solvevio.utils;

/**
 * Debug log used by the gallery and collage screens; writes through Logger2.
 */
public class LogUtil {

    public static void LogD(String message) {
        // Uses the same logcat tag as the rest of the app.
        Logger2.LogD(message);
    }
}
