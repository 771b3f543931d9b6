/*
 * Drives the state view of the school web page. The content view is shown when a page finishes and
 * no error has been recorded. A load error stops loading, clears the view, sets hasError, shows
 * the error state and cancels the activity's timer.
 */
package com.velvalin.dailyup;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velvalin.dailyup.widget.MultiStateView;

class SchoolWebViewClient extends WebViewClient {

	final SchoolDetailsWebViewActivity activity;

	SchoolWebViewClient(SchoolDetailsWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		// 证书无效时不继续加载
		handler.cancel();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returns the default decision, so the WebView loads links itself.
		return super.shouldOverrideUrlLoading(view, url);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (!activity.hasError) {
			activity.stateView.setViewState(MultiStateView.ViewState.CONTENT);
		}

	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		view.stopLoading();
		view.clearView();
		// onPageFinished reads this flag, so a page that finishes after an error stays in the
		// error state.
		activity.hasError = true;
		activity.stateView.setViewState(MultiStateView.ViewState.ERROR);
		activity.cancelTimer();
	}
}
