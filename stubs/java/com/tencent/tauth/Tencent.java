// Stand-in for the QQ SDK's Tencent: no QQ app is present, so every share (logged under the tag "Tencent") ends in onError on the main thread.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class Tencent {

    private Tencent() {
    }

    /**
     * appId and context are ignored here, while the QQ SDK's instance keeps the app id for its
     * requests.
     */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        Log.i("Tencent", "shareToQQ " + params);
        notInstalled(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        Log.i("Tencent", "shareToQzone " + params);
        notInstalled(listener);
    }

    private static void notInstalled(final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new UiError(-1, "QQ is not installed", "no QQ app on this device"));
            }
        });
    }
}
