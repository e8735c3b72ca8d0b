/*
 * Formats a timestamp in epoch milliseconds as a date, or as a date-time with milliseconds and a
 * zone offset, using the default locale and time zone.
 */
package com.pelvivio.logger.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A utility class that provides general methods to operate date time, ex: format date to string.
 */
public class CalendarUtil {
    private static final String LOG_DATE_FORMAT = "yyyy-MM-dd";
    private static final String LOG_DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZ";

    private CalendarUtil() {}

    private static String getCalendarString(long timestamp, String format) {
        // A new formatter is made on each call, so no SimpleDateFormat, which is not thread-safe,
        // is shared between callers.
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.getDefault());
        return formatter.format(new Date(timestamp));
    }

    public static String getDateString(long timestamp) {
        return getCalendarString(timestamp, LOG_DATE_FORMAT);
    }

    public static String getDateTimeString(long timestamp) {
        return getCalendarString(timestamp, LOG_DATE_TIME_FORMAT);
    }
}
