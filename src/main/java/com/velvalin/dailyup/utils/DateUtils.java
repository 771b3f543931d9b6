/*
 * Detects the form of a server time string and reformats it with the given pattern. Parsing and
 * formatting both use Locale.CHINA and the device's default time zone, with a new SimpleDateFormat
 * made on each call.
 */
package com.velvalin.dailyup.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats a time from the server with the given pattern. The time may be seconds or milliseconds
 * since the epoch, or a "yyyy-MM-dd[ HH:mm:ss]" text; anything else is returned as it is.
 */
public class DateUtils {

    public static String format(String time, String pattern) {
        if (time == null) {
            return "";
        }
        Date date = null;
        String value = time.trim();
        // Exactly 10 digits are read as seconds and 11 or more as milliseconds, so 1500000000
        // becomes 1500000000000 ms; 9 digits or fewer go to the text patterns.
        if (value.matches("\\d{10}")) {
            date = new Date(Long.parseLong(value) * 1000L);
        } else if (value.matches("\\d{11,}")) {
            date = new Date(Long.parseLong(value));
        } else {
            String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};
            // The pattern with a time is tried first, because parse ignores trailing text and the
            // date-only pattern would accept a value with a time and drop the time.
            for (String p : patterns) {
                try {
                    date = new SimpleDateFormat(p, Locale.CHINA).parse(value);
                    break;
                } catch (ParseException e) {
                    // try the next pattern
                }
            }
        }
        // When nothing parsed, the original untrimmed text is returned.
        return date == null ? time : new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
