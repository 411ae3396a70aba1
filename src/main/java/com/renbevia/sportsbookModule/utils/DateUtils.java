package com.renbevia.sportsbookModule.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats one time held in shared static state: call setDataTime, then read the formatted text.
 */
public class DateUtils {

    private static final String FULL_DATE_PATTERN = "dd.MM.yyyy HH:mm";

    private static long sDateTime;

    /**
     * @param dateTime a server time in Unix seconds (a value already in milliseconds is also
     *                 accepted)
     */
    public static void setDataTime(long dateTime) {
        sDateTime = dateTime;
    }

    /**
     * The time set last, in the device's time zone, e.g. "05.03.2024 18:30".
     */
    public static String getFormattedDateFull() {
        // Unix seconds stay below 10^11 until the year 5138; larger values are milliseconds.
        long millis = sDateTime < 100000000000L ? sDateTime * 1000L : sDateTime;
        return new SimpleDateFormat(FULL_DATE_PATTERN, Locale.US).format(new Date(millis));
    }
}
