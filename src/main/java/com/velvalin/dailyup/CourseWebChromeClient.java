/*
 * Copies WebView load progress into the activity's progress field and cancels the activity's load
 * timeout once progress reaches 100, so a finished page does not trigger the timeout message.
 */
package com.velvalin.dailyup;

import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 
 * 精品课webChromeClient
 */
class CourseWebChromeClient extends WebChromeClient {
	final ExcellentCourseDetailsWebViewActivity activity;

	CourseWebChromeClient(
			ExcellentCourseDetailsWebViewActivity excellentCourseDetailsWebViewActivity) {
		activity = excellentCourseDetailsWebViewActivity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		Log.d("testapp", "新进程newProgress=" + newProgress);
		activity.progress = newProgress;
		if (newProgress == 100) {
			activity.cancelTimeout();
		}
	}

}
