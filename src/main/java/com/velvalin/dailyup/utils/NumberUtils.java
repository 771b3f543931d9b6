/*
 * Formats numeric text without trailing zeros and counts paragraph tags in HTML; both are pure
 * static functions.
 */
package com.velvalin.dailyup.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Number texts of prices and balances, and paragraph counts of intro texts.
 */
public class NumberUtils {

    /**
     * Matches "<p" followed by whitespace or ">", so "<pre>" and "</p>" are not counted; case is
     * ignored.
     */
    private static final Pattern PARAGRAPH = Pattern.compile("<p[\\s>]", Pattern.CASE_INSENSITIVE);

    /**
     * A number text without trailing zeros: "12.50" gives "12.5", "12.0" gives "12". A text that is
     * not a number is returned as it is, null as "".
     */
    public static String trimTrailingZeros(String number) {
        if (number == null) {
            return "";
        }
        try {
            // toPlainString keeps "100" as "100" instead of the "1E+2" that stripTrailingZeros
            // alone would print; the input is trimmed first.
            return new BigDecimal(number.trim()).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            // The original, untrimmed text is returned.
            return number;
        }
    }

    /** An amount of coins for display, as trimTrailingZeros. */
    public static String formatAmount(String amount) {
        return trimTrailingZeros(amount);
    }

    /**
     * Paragraphs of an HTML intro text: the number of &lt;p&gt; tags, at least 1 for a non-empty
     * text, 0 for an empty one.
     */
    public static int pageCount(String html) {
        if (TextUtils.isEmpty(html)) {
            return 0;
        }
        Matcher m = PARAGRAPH.matcher(html);
        int count = 0;
        while (m.find()) {
            count++;
        }
        // Example: "<p>a</p><P>b</p>" gives 2, "plain" gives 1.
        return Math.max(count, 1);
    }
}
