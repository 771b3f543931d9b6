/*
 * Drives the course page's MultiStateView from WebView events. A finished page switches it to
 * CONTENT and may show the share button, while a load error switches it to ERROR, clears the view
 * and cancels the timeout. The shared isLoading flag links the two: onReceivedError sets it, and
 * onPageFinished then skips showing content for that load.
 */
package com.velvalin.dailyup;

import android.net.http.SslError;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velvalin.dailyup.widget.MultiStateView;

/**
 * 
 * 精品课webView客户端
 */
class CourseWebViewClient extends WebViewClient {
	final ExcellentCourseDetailsWebViewActivity activity;

	CourseWebViewClient(
			ExcellentCourseDetailsWebViewActivity excellentCourseDetailsWebViewActivity) {
		activity = excellentCourseDetailsWebViewActivity;
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		// 证书无效时不继续加载
		handler.cancel();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Log.i("testapp", "shouldOverrideUrlLoading=" + url);
		// Defers to the default behaviour, so the WebView itself loads the link and the URL is
		// only logged.
		return super.shouldOverrideUrlLoading(view, url);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		Log.i("testapp", "onPageFinished=" + url);
		if (!activity.isLoading) {
			Log.i("testapp", "MultiStateView.ViewState.CONTENT显示内容");
			activity.multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
			if (activity.isShareVisible) {
				activity.setRightBar(true, "",
						R.drawable.share_btn_press_bg);
			}
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		Log.i("testapp", "onReceivedError=" + errorCode
				+ "\n-->description" + description + "\n-->failingUrl="
				+ failingUrl);
		super.onReceivedError(view, errorCode, description, failingUrl);
		activity.setRightBarVisible(false);
		activity.isLoading = true;// 标记加载出错，页面完成时不再显示内容
		activity.webView.stopLoading();
		activity.webView.clearView();// 清除webview内容
		activity.multiStateView.setViewState(MultiStateView.ViewState.ERROR);
		activity.cancelTimeout();
	}
}
