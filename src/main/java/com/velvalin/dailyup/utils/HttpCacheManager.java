/*
 * Sends a request with the caller's method through an HttpUtils of its own and, when the caller
 * asks, stores each non-empty reply text in CacheManager before passing it on. The cache key drops
 * the versionCode parameter and everything after it, so a reply can still be found after an app
 * update, while the appKey and userId parameters keep users apart. One instance serves the whole
 * app. Only the Context given to the first getInstance call is used; later ones are ignored.
 */
package com.velvalin.dailyup.utils;

import android.content.Context;
import android.text.TextUtils;

import com.velvalin.dailyup.cache.CacheData;
import com.velvalin.dailyup.cache.CacheManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * Sends a request and keeps its reply in the app cache (cache.CacheManager) under the URL cut
 * before "&versionCode", the key under which MainFragment and BaseCard look the reply up before
 * the next request.
 */
public class HttpCacheManager {

    private static HttpCacheManager instance;

    /**
     * Application context, so the long-lived instance never holds on to a screen.
     */
    private final Context context;
    private final HttpUtils httpUtils;

    private HttpCacheManager(Context context) {
        this.context = context.getApplicationContext();
        this.httpUtils = ImageUtils.createHttpUtils();
    }

    public static synchronized HttpCacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new HttpCacheManager(context);
        }
        return instance;
    }

    /**
     * Sends the request; a non-empty reply is stored when cacheMode is not 0, then handed to the
     * callback. Failures go to the callback unchanged.
     */
    public void loadCached(HttpRequest.HttpMethod method, final String url, final RequestCallBack<String> callBack,
            final int cacheMode) {
        httpUtils.send(method, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (cacheMode != 0 && responseInfo != null && !TextUtils.isEmpty(responseInfo.result)) {
                    CacheManager.getInstance(context).put(new CacheData(cacheKey(url), responseInfo.result));
                }
                callBack.onSuccess(responseInfo);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                callBack.onFailure(error, msg);
            }
        });
    }

    /**
     * Example: "api/list?page=2&appKey=k&userId=5&versionCode=30" gives
     * "api/list?page=2&appKey=k&userId=5". A null URL stays null, and a URL without "&versionCode"
     * is its own key.
     */
    private static String cacheKey(String url) {
        if (url != null && url.contains("&versionCode")) {
            return url.substring(0, url.indexOf("&versionCode"));
        }
        return url;
    }
}
