/*
 * Formats pickup times and dates for display. Each call builds its own US-locale SimpleDateFormat,
 * so no formatter is shared between threads.
 */
package com.talrino.mobile.olivegarden.utils;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time texts of orders: a pickup timestamp in a given pattern, and a pickup date
 * ("MM/dd/yyyy") for display.
 */
public class CalenderUtils {
    private static final String TAG = CalenderUtils.class.getSimpleName();

    /**
     * No instances; every member is static.
     */
    private CalenderUtils() {
    }

    /** The timestamp (epoch milliseconds) in the pattern; "" when there is no timestamp. */
    public static String getDisplayTimefromTimeStamp(long timestamp, String pattern) {
        // Zero or a negative value counts as unset, so 0 yields "" rather than the epoch date.
        if (timestamp <= 0) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(timestamp));
    }

    /**
     * A "MM/dd/yyyy" date as "June 14", led by the day name ("Friday, June 14") when withDayName;
     * "" when the text is no such date.
     */
    public static String getFormattedDate(String date, boolean withDayName, Context context) {
        if (date == null) {
            return "";
        }
        try {
            // Parses with Constants.DATE_FORMATTING, then reformats the parsed date as a month
            // name and day; the context argument takes no part in this.
            Date parsed = new SimpleDateFormat(Constants.DATE_FORMATTING, Locale.US).parse(date);
            return new SimpleDateFormat(withDayName ? "EEEE, MMMM d" : "MMMM d", Locale.US).format(parsed);
        } catch (ParseException e) {
            // A text that does not parse is logged, and the caller gets "" instead of an
            // exception.
            LOG.e(TAG, "Error: ", e);
            return "";
        }
    }
}
