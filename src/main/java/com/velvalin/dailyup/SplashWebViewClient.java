package com.velvalin.dailyup;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velvalin.dailyup.widget.MultiStateView;

/**
 * Keeps the splash ad's links in the same WebView and shows the page once loaded, or the error
 * view (whose text retries) when loading fails.
 */
class SplashWebViewClient extends WebViewClient {

    final SplashWebViewActivity activity;

    SplashWebViewClient(SplashWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        activity.multiStateView.setViewState(MultiStateView.ViewState.ERROR);
    }
}
