/*
 * Runs main-screen UI work sent from timer tasks on the handler's thread: message 0 shows the menu
 * tip, 2 shows the network error, and any other value is ignored.
 */
package com.velvalin.dailyup;

import android.os.Handler;
import android.os.Message;

class MainHandler extends Handler {
	final MainActivity activity;

	MainHandler(MainActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		default:
			break;
		case 0:
			activity.showMenuTip();
			break;
		case 2:
			activity.showNetworkError();
			break;
		}
	}

}
