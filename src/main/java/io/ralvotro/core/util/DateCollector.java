package io.ralvotro.core.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Formats the current time for report headers.
 */
public class DateCollector {

    /**
     * The current time as "yyyy-MM-dd HH:mm:ss" in UTC, the same form the crash header uses, so
     * the session and exception dates line up whatever the device time zone is.
     */
    public static String getDateYYMMDDHHMMSS(Context context) {
        // A new formatter is made per call because SimpleDateFormat is not thread-safe. Locale.US
        // keeps the digits ASCII in every device locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat.format(new Date());
    }
}
