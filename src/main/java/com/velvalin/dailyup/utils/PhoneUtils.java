/*
 * Checks account inputs with three precompiled patterns; null is always rejected.
 */
package com.velvalin.dailyup.utils;

import java.util.regex.Pattern;

/**
 * Input checks of the account screens.
 */
public class PhoneUtils {

    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    /**
     * The domain needs at least one dot after the @, so a name without one fails; the local part
     * allows letters, digits, _, ., + and -.
     */
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    /**
     * Covers the basic CJK block only; the empty string fails because + needs one character.
     */
    private static final Pattern CHINESE = Pattern.compile("^[\\u4e00-\\u9fa5]+$");

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isPhoneNumber(String text) {
        return text != null && PHONE.matcher(text).matches();
    }

    public static boolean isValidPhone(String text) {
        return isPhoneNumber(text);
    }

    public static boolean isEmailAddress(String text) {
        return text != null && EMAIL.matcher(text).matches();
    }

    /** Whether the text is made of Chinese characters only. */
    public static boolean isChinese(CharSequence text) {
        return text != null && CHINESE.matcher(text).matches();
    }
}
