/*
 * Converts between Date and epoch milliseconds as Long, passing null through in both directions.
 */
package io.ralvotro.core.store;

import java.util.Date;

public class DateConverter {
    public static Date toDate(Long timestamp) {
        return timestamp == null ? null : new Date(timestamp.longValue());
    }

    public static Long fromDate(Date date) {
        return date == null ? null : date.getTime();
    }
}
