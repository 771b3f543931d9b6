/*
 * Forwards context lookups to UrlUtils and writes exceptions to logcat under the AppContext tag.
 * The three logging methods differ only in their message, while printException writes the stack
 * trace to standard error instead.
 */
package com.velvalin.dailyup.utils;

import android.content.Context;
import android.util.Log;

/**
 * Access to the application context (set by UrlUtils.init) and one place to log exceptions that
 * callers do not otherwise handle.
 */
public class AppContext {

    private static final String TAG = "AppContext";

    public static Context getContext() {
        return UrlUtils.getAppContext();
    }

    /**
     * Returns the same context as getContext.
     */
    public static Context getInstance() {
        return UrlUtils.getAppContext();
    }

    public static void handleException(Throwable e) {
        Log.e(TAG, "handled", e);
    }

    public static void logException(Throwable e) {
        Log.e(TAG, "logged", e);
    }

    public static void printException(Throwable e) {
        e.printStackTrace();
    }

    public static void reportException(Throwable e) {
        Log.e(TAG, "reported", e);
    }
}
