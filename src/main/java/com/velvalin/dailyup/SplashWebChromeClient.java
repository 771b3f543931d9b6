/*
 * Puts SplashWebViewActivity's MultiStateView into the loading state on each progress report below
 * 100; at 100 this client makes no change.
 */
package com.velvalin.dailyup;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.velvalin.dailyup.widget.MultiStateView;

class SplashWebChromeClient extends WebChromeClient {
    
    final SplashWebViewActivity activity;
    
    SplashWebChromeClient(SplashWebViewActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress != 100 && newProgress < 100) {
            activity.multiStateView.setViewState(MultiStateView.ViewState.LOADING);
        }
    }
}
