/*
 * Static, stateless helpers that gather the values stored with each stats record: clock time, the
 * active network and its type, the channel and version of the installed package, the locale
 * country, the device model and OS release, and a local IPv4 address. The methods that take a
 * context read the system afresh on each call. Lookups that can fail return a fallback ("", 0 or
 * NET_NONE) instead of throwing, so a record can always be built.
 */
package com.velvalin.net.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;

/**
 * Logging and device/network facts for the stats uploader (StatsTracker, EventStore,
 * EventUploader, HttpRequestTask, StatsEvent).
 */
public class Logger {

    private static final String TAG = "Counter";

    /** Source id of this client in the stats records. */
    private static final int SOURCE_ANDROID = 11;

    /** Network types reported by getNetType. */
    private static final int NET_NONE = 0;
    private static final int NET_WIFI = 1;
    private static final int NET_MOBILE = 2;

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * Event time as milliseconds since the epoch, in text.
     */
    public static String getTimeStamp() {
        // Same clock as getCurrentTime, as decimal text; 1000 ms after the epoch gives "1000".
        return String.valueOf(System.currentTimeMillis());
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        // No active network and an active network that is not yet connected both count as
        // unavailable.
        return info != null && info.isConnected();
    }

    public static int getNetType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return NET_NONE;
        }
        // Any connected type other than TYPE_WIFI, such as ethernet or Bluetooth, is reported as
        // NET_MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NET_WIFI : NET_MOBILE;
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the system service is missing, so callers treat that the same as having no
        // network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * The channel named by the UMENG_CHANNEL meta-data of the application, or "" without one.
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
                // String.valueOf is used because a numeric meta-data value comes back from the
                // Bundle as a number, not a String.
                return String.valueOf(info.metaData.get("UMENG_CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package falls through to the empty-string result.
            e.printStackTrace();
        }
        return "";
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 stands for an unknown version.
            return 0;
        }
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }

    public static String getSysVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getSource() {
        return SOURCE_ANDROID;
    }

    /**
     * First non-loopback IPv4 address of this device, or "" when there is none.
     */
    public static String getIpAddress() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // getNetworkInterfaces may return null when no interfaces are found; the loop then
            // ends at once and "" is returned.
            while (interfaces != null && interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    // Four address bytes means IPv4; IPv6 addresses have 16. The first match in
                    // interface order wins, so on a device with several networks the choice
                    // depends on that order.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // getNetworkInterfaces can throw SocketException; any failure gives "".
            e.printStackTrace();
        }
        return "";
    }
}
