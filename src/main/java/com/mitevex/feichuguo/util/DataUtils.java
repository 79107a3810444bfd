package com.mitevex.feichuguo.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the screens show them, in the form 2016-05-20.
 */
public class DataUtils {

    private static final String DATE_FORMAT = "yyyy-MM-dd";

    private DataUtils() {
    }

    /**
     * Today's date, used to show the upgrade tip at most once a day.
     */
    public static String getCurrentDate() {
        return convertPeriodToDateString(System.currentTimeMillis());
    }

    /**
     * The date of a time given in milliseconds since 1970.
     */
    public static String convertPeriodToDateString(long time) {
        return new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).format(new Date(time));
    }
}
