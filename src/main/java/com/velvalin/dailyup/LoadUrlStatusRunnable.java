/*
 * Arms a 30-second load timeout, then probes the page URL's HTTP status and reports the result to
 * the activity's timeoutHandler as a message code.
 */
package com.velvalin.dailyup;

import android.os.Message;
import android.util.Log;

import java.net.HttpURLConnection;

/**
 * 检测加载地址的响应码，并把结果发送给页面的handler
 * 
 */
class LoadUrlStatusRunnable implements Runnable {
	final ExcellentCourseDetailsWebViewActivity activity;

	LoadUrlStatusRunnable(
			ExcellentCourseDetailsWebViewActivity excellentCourseDetailsWebViewActivity) {
		activity = excellentCourseDetailsWebViewActivity;
	}

	@Override
	public void run() {
		activity.scheduleTimeout(30 * 1000);

		Message message = new Message();
		activity.errorCount = activity.fetchResponseCode(activity.url);
		Log.d("testapp", "getRespStatus(mLoadUrl)=" + activity.errorCount);
		// Only 200 and 404 get their own message codes; any other status, such as 500, is sent
		// with what left at 0.
		if (activity.errorCount == HttpURLConnection.HTTP_OK) {
			message.what = 200;
		} else if (activity.errorCount == HttpURLConnection.HTTP_NOT_FOUND) {
			message.what = 404;
		}
		activity.timeoutHandler.sendMessage(message);
	}
}
