/*
 * Reads the installed package's info through PackageManager and returns its version code or name
 * as text. Both getters return an empty string when the lookup fails, and getVersionName also does
 * so when the name is unset.
 */
package com.velvalin.dailyup.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Version of the installed app as text: the code is sent as a form field, the name is shown.
 */
public class AppInfoUtils {

    public static String getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * Flag 0 asks for no extra package details; only the version fields are read.
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
