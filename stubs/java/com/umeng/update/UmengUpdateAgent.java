// Stand-in for the Umeng update SDK's UmengUpdateAgent: there is no update service.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** A check reports "no update" (status 1) to the registered listener on the main thread; no dialog is shown. */
public class UmengUpdateAgent {

    private static final int STATUS_NO_UPDATE = 1;

    private static UmengUpdateListener updateListener;

    private UmengUpdateAgent() {
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    public static void setDialogListener(UmengDialogButtonListener listener) {
    }

    public static void forceUpdate(Context context) {
        final UmengUpdateListener listener = updateListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onUpdateReturned(STATUS_NO_UPDATE, null);
                }
            });
        }
    }

    /**
     * Empty here, while the Umeng SDK shows its update dialog for updateInfo.
     */
    public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
    }
}
