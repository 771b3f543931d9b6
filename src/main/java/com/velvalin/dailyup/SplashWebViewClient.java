/*
 * Switches SplashWebViewActivity's MultiStateView between content and error as the WebView reports
 * a finished or failed load.
 */
package com.velvalin.dailyup;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velvalin.dailyup.widget.MultiStateView;

/**
 * Shows the ad page once it has loaded, or the error view (whose text retries) when it fails.
 */
class SplashWebViewClient extends WebViewClient {

	final SplashWebViewActivity activity;

	SplashWebViewClient(SplashWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// onPageFinished also fires after a failed load, so an ERROR state set by onReceivedError
		// is kept rather than replaced by CONTENT.
		if (activity.multiStateView.getViewState() != MultiStateView.ViewState.ERROR) {
			activity.multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// Once ERROR is set, this client never moves back to CONTENT, so a retry must reset the
		// state itself before the page can show.
		activity.multiStateView.setViewState(MultiStateView.ViewState.ERROR);
	}
}
