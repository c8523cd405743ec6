package io.ralvotro.core.store;

import java.util.Date;

public class DateConverter {
    public static Date toDate(Long timestamp) {
        return timestamp == null ? null : new Date(timestamp.longValue());
    }

    public static long fromDate(Date date) {
        // A null date unboxes null to long and throws NullPointerException.
        return date == null ? null : date.getTime();
    }
}
