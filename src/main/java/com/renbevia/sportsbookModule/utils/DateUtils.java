package com.renbevia.sportsbookModule.utils;

import com.renbevia.sportsbookModule.controllers.DataController;
import com.renbevia.sportsbookModule.entities.FormatTypes;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats one time held in shared static state: call setDataTime, then read the formatted text.
 */
public class DateUtils {

    private static final String FULL_DATE_PATTERN = "dd.MM.yyyy HH:mm";
    private static final String FULL_DATE_PATTERN_12 = "dd.MM.yyyy hh:mm a";

    private static long sDateTime;

    /**
     * @param dateTime a server time in Unix seconds
     */
    public static void setDataTime(long dateTime) {
        sDateTime = dateTime;
    }

    /**
     * The time set last, in the device's time zone and the time format of the settings, e.g.
     * "05.03.2024 18:30" or "05.03.2024 06:30 PM".
     */
    public static String getFormattedDateFull() {
        boolean hours12 = DataController.appSettings != null && DataController.appSettings.getCurrentFormatType() == FormatTypes.HOURS12;
        return new SimpleDateFormat(hours12 ? FULL_DATE_PATTERN_12 : FULL_DATE_PATTERN, Locale.US).format(new Date(sDateTime * 1000L));
    }
}
