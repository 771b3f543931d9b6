/*
 * Controls navigation and load state for WebViewActivity's WebView. A clicked URL is loaded in
 * place or handed to the activity, depending on its stage and on network access. Page finish and
 * page error move the activity's MultiStateView to CONTENT or ERROR, and loadFailed carries an
 * error over into the onPageFinished that follows it.
 */
package com.velvalin.dailyup;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velvalin.dailyup.utils.NetworkUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.widget.MultiStateView;

class CustomWebViewClient extends WebViewClient {
	final WebViewActivity activity;
	private boolean loadFailed;

	CustomWebViewClient(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Every path returns true, so the WebView never navigates by itself; without network the
		// URL is dropped after the toast.
		if (!NetworkUtils.isNetworkAvailable(activity
				.getApplicationContext())) {
			UiUtils.showToastResource(activity,
					R.string.no_net);
		} else if (activity.stage == 3) {
			if (url.contains("mobile/wkjnh/index")) {
				view.loadUrl(url);
				return true;
			} else {
				activity.handleUrl(url, view);
			}
		} else {
			view.loadUrl(url);
		}
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// An error page also ends in onPageFinished. This flag keeps it from replacing the ERROR
		// state with CONTENT, and it is reset for the next load.
		if (loadFailed) {
			loadFailed = false;
			return;
		}
		if (activity.stage == 5
				|| activity.stage == 3) {
			activity.setRightBar(true, "",
					R.drawable.share_btn_press_bg);
		}
		activity.stateView
				.setViewState(MultiStateView.ViewState.CONTENT);
	}

	@Override
	public void onReceivedSslError(WebView view,
			SslErrorHandler handler, SslError error) {
		// 证书校验失败时交由默认处理（取消加载）
		super.onReceivedSslError(view, handler, error);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description,
				failingUrl);
		loadFailed = true;
		view.stopLoading();
		view.clearView();
		activity.setRightBarVisible(false);
		activity.stateView
				.setViewState(MultiStateView.ViewState.ERROR);
	}
}
