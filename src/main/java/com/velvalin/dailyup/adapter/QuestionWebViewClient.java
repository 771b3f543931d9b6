/*
 * Switches a page's MultiStateView according to WebView load events. A load error shows the error
 * state; a finished load shows the content, unless an error came first.
 */
package com.velvalin.dailyup.adapter;

import android.net.http.SslError;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velvalin.dailyup.widget.MultiStateView;

class QuestionWebViewClient extends WebViewClient {
    final QuestionPagerAdapter mOwner;
    final MultiStateView mStateView;
    /**
     * Set by onReceivedError and consumed by the next onPageFinished, which then keeps ERROR
     * instead of showing CONTENT. Example: error then finish leaves ERROR and clears the flag, so
     * the next clean load shows CONTENT.
     */
    private boolean loadFailed;

    QuestionWebViewClient(QuestionPagerAdapter owner,MultiStateView stateView) {
        super();
        this.mOwner = owner;
        this.mStateView = stateView;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // A page with a certificate error is not loaded, because cancel stops the request.
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.i("testapp", "shouldOverrideUrlLoading=" + url);
        // Returns the default, so the WebView itself loads every link.
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Log.i("testapp", "onPageFinished=" + url);
        if (loadFailed) {
            loadFailed = false;
            return;
        }
        mStateView.setViewState(MultiStateView.ViewState.CONTENT);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Log.i("testapp", "onReceivedError=" + errorCode + "\n-->description" + description + "\n-->failingUrl=" + failingUrl);
        super.onReceivedError(view, errorCode, description, failingUrl);
        loadFailed = true;
        // Loading is stopped and the view cleared before the error state is shown.
        view.stopLoading();
        view.clearView();
        mStateView.setViewState(MultiStateView.ViewState.ERROR);
    }
}
