/*
 * Calls scheduleTimeout(30000), checks the page url's HTTP status, and posts the result to the
 * activity's handler. Status 200 or 404 becomes message.what, and any other status leaves what at
 * 0.
 */
package com.velvalin.dailyup;

import android.os.Message;
import android.util.Log;

import java.net.HttpURLConnection;

class UrlStatusChecker implements Runnable {
	final SchoolDetailsWebViewActivity activity;

	UrlStatusChecker(SchoolDetailsWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.scheduleTimeout(30000);
		Message message = new Message();
		// statusCode is stored before the message is sent, so LoadStatusHandler compares against
		// this same value.
		activity.statusCode = activity.checkUrlStatus(activity.url);
		Log.d("testapp", "getRespStatus(mLoadUrl)=" + activity.statusCode);
		if (activity.statusCode == HttpURLConnection.HTTP_OK) {
			message.what = 200;
		} else if (activity.statusCode == HttpURLConnection.HTTP_NOT_FOUND) {
			message.what = 404;
		}
		activity.handler.sendMessage(message);
	}
}
