/*
 * Both methods log at debug level; d takes the caller's tag, log the fixed one.
 */
package com.velvalin.dailyup.utils;

import android.util.Log;

/**
 * Debug log of the app's own screens.
 */
public class LogUtil {

    private static final String TAG = "dailyup";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
