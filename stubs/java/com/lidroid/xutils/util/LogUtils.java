// Stand-in for xUtils 2's LogUtils: switchable logging through android.util.Log, tagged with the caller's class.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

    public static boolean allowD = true;
    public static boolean allowE = true;
    public static boolean allowI = true;
    public static boolean allowV = true;

    private LogUtils() {
    }

    /**
     * The tag is only the caller's simple class name here, while xUtils 2's LogUtils also puts the
     * caller's method name and line number in it.
     */
    private static String callerTag() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        String name = stack.length > 2 ? stack[2].getClassName() : "LogUtils";
        return name.substring(name.lastIndexOf('.') + 1);
    }

    public static void d(String content) {
        if (allowD) {
            Log.d(callerTag(), String.valueOf(content));
        }
    }

    public static void d(String tag, String content) {
        if (allowD) {
            Log.d(tag, String.valueOf(content));
        }
    }

    public static void e(String content) {
        if (allowE) {
            Log.e(callerTag(), String.valueOf(content));
        }
    }

    public static void i(String content) {
        if (allowI) {
            Log.i(callerTag(), String.valueOf(content));
        }
    }
}
