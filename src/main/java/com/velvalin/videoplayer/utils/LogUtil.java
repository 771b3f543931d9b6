/*
 * Thin wrappers over android.util.Log, with one method per level, each with and without a
 * Throwable. They write only when the AppConfig singleton's debug flag is on; otherwise they
 * return 0 without logging. When logging, they return whatever the matching Log call returns, and
 * a null message is replaced by the string "null" first. The play-count heartbeat and the vertical
 * seek bar send their output through these methods, so turning the flag off silences them too.
 */
package com.velvalin.videoplayer.utils;

import android.util.Log;

/**
 *  日志类
 * 
 */
public class LogUtil {

    public static int debug(String tag, String msg) {
        return AppConfig.getInstance().debug ? Log.d(tag, msg == null ? "null" : msg) : 0;
    }

    public static int info(String tag, String msg) {
        return AppConfig.getInstance().debug ? Log.i(tag, msg == null ? "null" : msg) : 0;
    }

    public static int verbose(String tag, String msg) {
        return AppConfig.getInstance().debug ? Log.v(tag, msg == null ? "null" : msg) : 0;
    }

    public static int debug(String tag, String msg, Throwable tr) {
        return AppConfig.getInstance().debug ? Log.d(tag, msg == null ? "null" : msg, tr) : 0;
    }

    public static int info(String tag, String msg, Throwable tr) {
        return AppConfig.getInstance().debug ? Log.i(tag, msg == null ? "null" : msg, tr) : 0;
    }

    public static int warn(String tag, String msg) {
        return AppConfig.getInstance().debug ? Log.w(tag, msg == null ? "null" : msg) : 0;
    }

    public static int warn(String tag, String msg, Throwable tr) {
        return AppConfig.getInstance().debug ? Log.w(tag, msg == null ? "null" : msg, tr) : 0;
    }

    public static int error(String tag, String msg) {
        return AppConfig.getInstance().debug ? Log.e(tag, msg == null ? "null" : msg) : 0;
    }

    public static int error(String tag, String msg, Throwable tr) {
        return AppConfig.getInstance().debug ? Log.e(tag, msg == null ? "null" : msg, tr) : 0;
    }

}
