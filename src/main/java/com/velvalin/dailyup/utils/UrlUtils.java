/*
 * Holds the application context and builds request URLs and forms that carry the common
 * parameters, alongside helpers for device facts, event tracking and main-thread delays. init must
 * run before getAppContext or the String-path BitmapUtils factory in ImageUtils is used, since
 * appContext stays null until then. Overloads matter: buildUrl(String, Context) adds the
 * parameters, while buildUrl with any other arguments only concatenates them. The delay helpers
 * post to a new main-Looper Handler each time, so callbacks run on the main thread and cannot be
 * cancelled through these methods.
 */
package com.velvalin.dailyup.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.velvalin.eventbus.StatsTracker;
import com.velvalin.net.common.Logger;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Request URLs and the app-wide helpers around them.
 * <p>
 * Every request carries the common parameters appKey (the UMENG_APPKEY meta-data), userId (the
 * logged-in user's id, "" when logged out) and versionCode (the installed version code), in that
 * order, so that cutting a URL before "&versionCode" (the reply-cache key) keeps the user.
 * The many (String, Context) names below all add them; the many joining names concatenate their
 * parts as they are.
 * <p>
 * Also: the application context (set by init), device and app facts, event tracking (Umeng and the
 * app's own StatsTracker) and delayed callbacks on the main thread.
 */
public class UrlUtils {

    private static final String PARAM_APP_KEY = "appKey";
    private static final String PARAM_USER_ID = "userId";
    private static final String PARAM_VERSION_CODE = "versionCode";

    /**
     * Static and set once by init; null before that.
     */
    private static Context appContext;

    /** Called once from DailyUpApplication.onCreate, before anything else here is used. */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }

    /** Disk cache directory of the image loaders. */
    public static String getCacheDir() {
        return AppConstants.IMG_CACHE_DIR;
    }

    // ---- common parameters ----

    /**
     * The URL with the common parameters appended, after "?" or "&" as the URL needs.
     */
    public static String appendCommonParams(String url, Context context) {
        // A null URL becomes "", giving "?appKey=...".
        StringBuilder sb = new StringBuilder(url == null ? "" : url);
        // With no "?" yet, the query is started; a URL already ending in "?" or "&" gets no extra
        // separator. Example: "api/list?page=2" becomes
        // "api/list?page=2&appKey=k&userId=5&versionCode=30".
        if (sb.indexOf("?") < 0) {
            sb.append('?');
        } else if (sb.charAt(sb.length() - 1) != '?' && sb.charAt(sb.length() - 1) != '&') {
            sb.append('&');
        }
        // Only appKey is encoded; the other two values are appended as they are.
        sb.append(PARAM_APP_KEY).append('=').append(Uri.encode(getAppKey(context)));
        sb.append('&').append(PARAM_USER_ID).append('=').append(currentUserId(context));
        // versionCode must stay last of the three: HttpCacheManager cuts the URL at
        // "&versionCode", and the parameters before it form the cache key.
        sb.append('&').append(PARAM_VERSION_CODE).append('=').append(AppVersionUtils.getVersionCode(context));
        return sb.toString();
    }

    /** Adds the common parameters to a form. */
    public static void appendCommonParams(RequestParams params, Context context) {
        // These are body parameters, so their order does not matter here as it does for URLs.
        params.addBodyParameter(PARAM_APP_KEY, getAppKey(context));
        params.addBodyParameter(PARAM_USER_ID, currentUserId(context));
        params.addBodyParameter(PARAM_VERSION_CODE, String.valueOf(AppVersionUtils.getVersionCode(context)));
    }

    public static void addCommonParams(RequestParams params, Context context) {
        appendCommonParams(params, context);
    }

    public static String addCommonParams(String url, Context context) {
        return appendCommonParams(url, context);
    }

    public static String buildUrl(String url, Context context) {
        return appendCommonParams(url, context);
    }

    public static String buildRequestUrl(String url, Context context) {
        return appendCommonParams(url, context);
    }

    public static String appendParams(String url, Context context) {
        return appendCommonParams(url, context);
    }

    public static String sign(String url, Context context) {
        return appendCommonParams(url, context);
    }

    public static String signUrl(String url, Context context) {
        return appendCommonParams(url, context);
    }

    public static String appendAuth(String url, Context context) {
        return appendCommonParams(url, context);
    }

    public static String appendAccessToken(String url, Context context) {
        return appendCommonParams(url, context);
    }

    private static String currentUserId(Context context) {
        UserInfoCache cache = UserInfoCache.getInstance(context);
        // A logged-out user gives an empty value, so the URL still holds "userId=&versionCode=..."
        // and the cache cut still works.
        return cache.isLoggedIn() ? String.valueOf(cache.getUserInfo().getUserId()) : "";
    }

    // ---- joining ----

    /** The parts concatenated as they are (null as "null"). */
    public static String concat(Object... parts) {
        // With no parts the result is ""; each part goes through StringBuilder.append(Object),
        // i.e. its toString.
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    /**
     * Chosen only when the arguments are not exactly (String, Context); buildUrl(url, context)
     * resolves to the fixed-arity overload that adds the parameters.
     */
    public static String buildUrl(Object... parts) {
        return concat(parts);
    }

    public static String join(Object... parts) {
        return concat(parts);
    }

    public static String joinText(Object... parts) {
        return concat(parts);
    }

    public static String joinStrings(Object... parts) {
        return concat(parts);
    }

    public static String joinParts(Object... parts) {
        return concat(parts);
    }

    public static String joinUrl(Object... parts) {
        return concat(parts);
    }

    public static String joinParams(Object... parts) {
        return concat(parts);
    }

    public static String appendParam(Object... parts) {
        return concat(parts);
    }

    public static String buildQueryUrl(Object... parts) {
        return concat(parts);
    }

    public static String buildCityIdUrl(Object... parts) {
        return concat(parts);
    }

    public static String formatHtml(Object... parts) {
        return concat(parts);
    }

    public static String buildHintHtml(Object... parts) {
        return concat(parts);
    }

    /** A file path in the directory. */
    public static String joinPath(String dir, String name) {
        // File joins with exactly one separator: "a/" and "b" give "a/b".
        return new File(dir, name).getPath();
    }

    /** The address with characters outside URL syntax (spaces, Chinese text) percent-encoded. */
    public static String encode(String url) {
        // Listed characters stay as they are, including %, so an already encoded %20 is not
        // encoded again; a space becomes %20.
        return Uri.encode(url, ":/?&=#%@+,;!$*'()~._-");
    }

    public static String formatFileSize(long bytes) {
        return FileUtils.formatFileSize(bytes);
    }

    /** Today as "yyyy-MM-dd". */
    public static String getCurrentDate() {
        // Locale.CHINA fixes the digits; the date follows the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    // ---- app and device ----

    public static String getAppKey(Context context) {
        try {
            // GET_META_DATA is needed, or metaData is null.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("UMENG_APPKEY") != null) {
                // get returns Object because a value that looks numeric is stored as a number;
                // String.valueOf turns either back into text.
                return String.valueOf(info.metaData.get("UMENG_APPKEY"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A missing key or a failure gives "", which appendCommonParams then sends as an empty
        // appKey.
        return "";
    }

    /** The installed version name. */
    public static String getClientVersion(Context context) {
        return AppInfoUtils.getVersionName(context);
    }

    public static String getChannel(Context context) {
        return Logger.getChannel(context);
    }

    /** The device's ANDROID_ID, "" when there is none. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // Flags 0 asks for no extra details; only whether the lookup succeeds matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The launch Intent of an installed app, null when it is not installed. */
    public static Intent getLaunchIntent(Context context, String packageName) {
        return context.getPackageManager().getLaunchIntentForPackage(packageName);
    }

    public static boolean canResolveIntent(Context context, Intent intent) {
        // Flags 0; true when at least one activity can handle the Intent, false for null.
        return intent != null && !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /** Opens the app's page in the market app; does nothing when no market app is there. */
    public static void openAppMarket(Activity activity, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    // ---- events ----

    /** Counts a user event in Umeng and in the app's own stats. */
    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
        // A new empty attribute map is passed each time.
        StatsTracker.getInstance().trackEvent(eventId, new HashMap<String, String>());
    }

    public static void recordEvent(Context context, String eventId) {
        onEvent(context, eventId);
    }

    public static void trackEvent(Context context, String eventId) {
        onEvent(context, eventId);
    }

    public static void logEvent(Context context, String eventId) {
        onEvent(context, eventId);
    }

    public static void reportEvent(Context context, String eventId) {
        onEvent(context, eventId);
    }

    public static void recordClick(Context context, String eventId) {
        onEvent(context, eventId);
    }

    // ---- delays (run on the main thread) ----

    public interface OnDataGuardListener {
        /**
         * Called once, on the main thread, after the delay given to schedule or runDelayed.
         */
        void onGuard();
    }

    public interface DelayCallback {
        /**
         * Called once, on the main thread, after the delay given to delay.
         */
        void onTimeout();
    }

    public static void schedule(long delayMillis, final OnDataGuardListener listener) {
        // The Handler is bound to the main Looper, so the listener runs on the main thread even
        // when schedule is called from a worker; the Handler is not kept, so the post cannot be
        // removed.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // A null listener fails only here, when the delay ends.
                listener.onGuard();
            }
        }, delayMillis);
    }

    public static void runDelayed(long delayMillis, OnDataGuardListener listener) {
        schedule(delayMillis, listener);
    }

    public static void delay(long delayMillis, final DelayCallback callback) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onTimeout();
            }
        }, delayMillis);
    }

    public static void postDelayed(long delayMillis, Runnable task) {
        // Same as the other delays but takes a Runnable directly.
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMillis);
    }
}
