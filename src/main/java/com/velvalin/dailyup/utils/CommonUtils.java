/*
 * Converts dp to pixels and shows short toasts, either with a given context or over the activity
 * stored by onActivityResume. currentActivity is the only state, and it holds a strong reference
 * until onActivityDestroy sets it to null.
 */
package com.velvalin.dailyup.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

/**
 * UI helpers of the video task screen. The screen registers itself in onResume so that toast(String)
 * can show a message without a context; onActivityDestroy forgets it.
 */
public class CommonUtils {

    private static Activity currentActivity;

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
        // plus 0.5 gives 5, where plain truncation would give 4.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static void finishActivity(Activity activity) {
        activity.finish();
    }

    public static void onActivityResume(Activity activity) {
        currentActivity = activity;
    }

    public static void onActivityDestroy() {
        currentActivity = null;
    }

    public static void showShortToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the message over the screen last resumed; does nothing when there is none.
     */
    public static void toast(String msg) {
        if (currentActivity != null) {
            Toast.makeText(currentActivity, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
