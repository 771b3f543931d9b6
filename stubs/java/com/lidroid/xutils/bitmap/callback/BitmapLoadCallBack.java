// Stand-in for xUtils 2's BitmapLoadCallBack: what BitmapUtils.display reports, on the main thread.
package com.lidroid.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

/**
 * Has no onPreLoad or onLoadStarted, which xUtils's callback also offers.
 */
public abstract class BitmapLoadCallBack<T extends View> {

    /** Download progress of an image fetched from the network. */
    public void onLoading(T container, String uri, BitmapDisplayConfig config, long total, long current) {
    }

    public abstract void onLoadCompleted(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
            BitmapLoadFrom from);

    public abstract void onLoadFailed(T container, String uri, Drawable drawable);
}
