// Stand-in for the snowdream util library's Log: static logging through android.util.Log.
package com.github.snowdream.android.util;

public class Log {

    private static final String TAG = "snowdream";

    private Log() {
    }

    public static void e(String msg) {
        android.util.Log.e(TAG, String.valueOf(msg));
    }
}
