/*
 * Keeps a context and the HttpCacheManager instance obtained from it; the nested Callback
 * interface declares one no-argument completion method.
 */
package com.velvalin.dailyup.dataprovider;

import android.content.Context;

import com.velvalin.dailyup.utils.HttpCacheManager;

public class SessionHelper {

    Context context;
    HttpCacheManager sessionManager;

    public SessionHelper(Context context, String sessionContent) {
        this.context = context;
        sessionManager = HttpCacheManager.getInstance(this.context);
    }

    interface Callback<T> {
        void onComplete();
    }
}
