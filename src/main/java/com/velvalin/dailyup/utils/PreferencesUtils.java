/*
 * Stores and reads app settings in one private preferences file, choosing the SharedPreferences
 * method by the runtime type of the value or the default. Writes and reads must agree on type: a
 * key written as an Integer must be read with an Integer default.
 */
package com.velvalin.dailyup.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings (first-start flag, located city level, names of the downloaded databases)
 * in one SharedPreferences file. A value is stored by its type: Boolean, Integer, Long, Float,
 * anything else as its text.
 */
public class PreferencesUtils {

    private static final String PREFS_NAME = "dailyup_settings";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void putValue(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // A Double or any other object is stored as text; null is passed to putString, which
            // removes the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // commit writes synchronously on the calling thread; its boolean result is ignored.
        editor.commit();
    }

    public static String getValue(Context context, String key, String defValue) {
        // A String literal default binds to this overload at compile time; it throws
        // ClassCastException if the key holds a non-String value.
        return prefs(context).getString(key, defValue);
    }

    /**
     * The stored value of the default's type (Boolean, Integer, Long, Float or String).
     */
    public static Object getValue(Context context, String key, Object defValue) {
        SharedPreferences prefs = prefs(context);
        if (defValue instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Integer) {
            return prefs.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Long) {
            return prefs.getLong(key, (Long) defValue);
        } else if (defValue instanceof Float) {
            return prefs.getFloat(key, (Float) defValue);
        }
        // Any other default type, such as Double, is looked up as text.
        return prefs.getString(key, defValue == null ? null : defValue.toString());
    }
}
