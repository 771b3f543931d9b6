/*
 * Null-tolerant text checks; the password check works through the UTF-16 chars one by one.
 */
package com.velvalin.dailyup.utils;

/**
 * Text checks.
 */
public class StringUtils {

    /** Null or of length 0. */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** Null, empty or only whitespace. */
    public static boolean isBlank(CharSequence text) {
        // trim removes only characters up to U+0020, so a full-width space U+3000 makes the text
        // non-blank.
        return text == null || text.toString().trim().length() == 0;
    }

    /**
     * Whether a password holds a character outside printable ASCII (letters, digits and
     * punctuation): whitespace, Chinese characters and the like.
     */
    public static boolean containsIllegalChar(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // The space 0x20 falls outside 0x21–0x7e and so counts as illegal; null and empty text
            // return false.
            if (c < 0x21 || c > 0x7e) {
                return true;
            }
        }
        return false;
    }

    public static boolean containsInvalidChars(String text) {
        return containsIllegalChar(text);
    }
}
