/*
 * Builds image addresses from server paths and picks book codes out of scanned texts; all methods
 * are static and hold no state.
 */
package com.velvalin.dailyup.utils;

import android.text.TextUtils;

/**
 * Full addresses of images given as paths relative to the site root, and the book codes of
 * scanned QR texts.
 */
public class ImageUrlUtils {

    private static final String CODE_NAME_KEY = "codeName=";

    public static String getImageUrl(String path) {
        if (TextUtils.isEmpty(path) || MediaUtils.isHttpUrl(path)) {
            return path;
        }
        // Only one leading slash is dropped: "/img/a.jpg" becomes BASE_URL + "img/a.jpg", while
        // "//img" keeps one slash.
        return ApiUrls.BASE_URL + (path.startsWith("/") ? path.substring(1) : path);
    }

    public static String getFullUrl(String path) {
        return getImageUrl(path);
    }

    public static String buildImageUrl(String path) {
        return getImageUrl(path);
    }

    public static String toFullUrl(String path) {
        return getImageUrl(path);
    }

    /**
     * A book code is a scanned book barcode (8 to 13 digits, e.g. an ISBN) or a text carrying a
     * codeName parameter, e.g. ".../book?codeName=9787100000001".
     */
    public static boolean isBookCode(String text) {
        // The digit check trims the text but the codeName check does not; null is never a book
        // code.
        return text != null && (text.trim().matches("\\d{8,13}") || text.contains(CODE_NAME_KEY));
    }

    /**
     * The code of a book code: the barcode itself, or the codeName parameter value.
     */
    public static String getCodeName(String text) {
        // text must not be null. Example: "x?codeName=123&y=1" gives "123"; the value itself is
        // not trimmed.
        if (!text.contains(CODE_NAME_KEY)) {
            return text.trim();
        }
        String value = text.substring(text.indexOf(CODE_NAME_KEY) + CODE_NAME_KEY.length());
        int end = value.indexOf('&');
        return end >= 0 ? value.substring(0, end) : value;
    }
}
