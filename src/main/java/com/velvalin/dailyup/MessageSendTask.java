/*
 * A timer task that posts a message with a fixed what value to the school web page's handler on
 * each run. The handler then delivers the message on its own looper's thread.
 */
package com.velvalin.dailyup;

import android.os.Message;
import android.util.Log;

import java.util.TimerTask;

/**
 * 发送信息任务
 * 
 */
class MessageSendTask extends TimerTask {

	final SchoolDetailsWebViewActivity activity;

	MessageSendTask(SchoolDetailsWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Log.d("testapp", "handler发消息");
		Message msg = new Message();
		msg.what = 1873160;
		activity.handler.sendMessage(msg);
	}

}
