/*
 * Acts on messages posted to the web view screen: 200 starts loading the url, 404 shows EMPTY, and
 * 1873160 finishes loading only when the last statusCode was HTTP 200.
 */
package com.velvalin.dailyup;

import android.os.Handler;
import android.os.Message;

import com.velvalin.dailyup.widget.MultiStateView;

import java.net.HttpURLConnection;

class LoadStatusHandler extends Handler {
	final SchoolDetailsWebViewActivity activity;

	LoadStatusHandler(SchoolDetailsWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1873160
				&& activity.statusCode == HttpURLConnection.HTTP_OK) {
			activity.onLoadFinished();
		} else if (msg.what == 200) {
			activity.webView.loadUrl(activity.url);
		} else if (msg.what == 404) {
			activity.webView.stopLoading();
			activity.webView.clearView();
			activity.stateView.setViewState(MultiStateView.ViewState.EMPTY);
			activity.cancelTimer();
			return;
		} else {
			activity.webView.stopLoading();
			activity.webView.clearView();
			activity.stateView.setViewState(MultiStateView.ViewState.ERROR);
			activity.cancelTimer();
			return;
		}
	}
}
