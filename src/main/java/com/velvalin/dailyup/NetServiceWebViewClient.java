/*
 * WebViewClient that keeps each followed link inside the same WebView: it loads the URL itself and
 * returns true, so the WebView does not pass the link elsewhere.
 */
package com.velvalin.dailyup;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class NetServiceWebViewClient extends WebViewClient {
    final NetServiceActivity activity;

    NetServiceWebViewClient(NetServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

}
