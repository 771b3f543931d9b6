/*
 * Returns the installed version code as an int, or 0 when the app's own package cannot be found.
 */
package com.velvalin.dailyup.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Version code of the installed app as a number, compared with the server's latest version.
 */
public class AppVersionUtils {

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
