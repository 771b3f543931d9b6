/*
 * Copies the web view's load progress onto the activity and cancels the activity's timer when
 * progress reaches 100.
 */
package com.velvalin.dailyup;

import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 进度条类
 */
class WebProgressClient extends WebChromeClient {
	final SchoolDetailsWebViewActivity activity;

	WebProgressClient(SchoolDetailsWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		Log.d("testapp", "新进程newProgress=" + newProgress);
		activity.progress = newProgress;
		if (newProgress == 100) {
			activity.cancelTimer();
		}
	}
}
