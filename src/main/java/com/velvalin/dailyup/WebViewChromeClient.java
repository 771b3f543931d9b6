/*
 * Watches page load progress for the web view activity, saving the view's URL on each update.
 */
package com.velvalin.dailyup;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.velvalin.dailyup.widget.MultiStateView;

class WebViewChromeClient extends WebChromeClient{


    final WebViewActivity activity;
    WebViewChromeClient(WebViewActivity activity) {
        this.activity = activity;
    }



    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.currentPageUrl = view.getUrl();
        // This is the same as newProgress < 100; at 100 the view state is left as it is.
        if (newProgress != 100 && newProgress < 100) {
            // Shows the loading state.
            activity.stateView.setViewState(MultiStateView.ViewState.LOADING);
        }
    }
}
