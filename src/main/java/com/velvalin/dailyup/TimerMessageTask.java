/*
 * Timer task for the page-load timeout. When it fires, it posts a message with what 1873160 to the
 * activity's timeoutHandler, so the handling runs on that handler's thread rather than on the
 * timer's.
 */
package com.velvalin.dailyup;

import android.os.Message;
import android.util.Log;

import java.util.TimerTask;

/**
 * 定时器，到时后向页面发送超时消息
 */
class TimerMessageTask extends TimerTask {
	final ExcellentCourseDetailsWebViewActivity activity;

	TimerMessageTask(
			ExcellentCourseDetailsWebViewActivity excellentCourseDetailsWebViewActivity) {
		activity = excellentCourseDetailsWebViewActivity;
	}

	@Override
	public void run() {
		Log.d("testapp", "handler发消息");
		Message message = new Message();
		message.what = 1873160;
		activity.timeoutHandler.sendMessage(message);
	}
}
