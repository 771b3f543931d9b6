/*
 * Drives the course details web view from messages. It finishes the page, reloads the URL, or
 * stops loading and shows an empty or error view; in the last two cases it also cancels the
 * timeout.
 */
package com.velvalin.dailyup;

import android.os.Handler;
import android.os.Message;

import com.velvalin.dailyup.widget.MultiStateView;

import java.net.HttpURLConnection;

class WebLoadHandler extends Handler {

		final ExcellentCourseDetailsWebViewActivity activity;
		
		WebLoadHandler(ExcellentCourseDetailsWebViewActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// The finish message only counts when errorCount equals HTTP_OK (200). Otherwise it
			// falls through to the error branch below.
			if (msg.what == 1873160 && activity.errorCount == HttpURLConnection.HTTP_OK) {
				activity.onPageFinished();
			} else if (msg.what == 200) {
				activity.webView.loadUrl(activity.url);
			} else if (msg.what == 404){
				activity.webView.stopLoading();
				activity.webView.clearView();
				activity.multiStateView.setViewState(MultiStateView.ViewState.EMPTY);
				activity.cancelTimeout();
			} else {
				activity.webView.stopLoading();
				activity.webView.clearView();
				activity.multiStateView.setViewState(MultiStateView.ViewState.ERROR);
				activity.cancelTimeout();
			}
		}
	}
