/*
 * Turns messages posted to WebViewActivity into toasts: what values 1, 2 and 3 each show a fixed
 * message, and 2 also opens the app market for a fixed package name. Other values are ignored.
 */
package com.velvalin.dailyup;

import android.os.Handler;
import android.os.Message;

import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;

class WebViewHandler extends Handler {
	final WebViewActivity activity;

	WebViewHandler(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			UiUtils.showToastText(activity,
					"正在下载天天扫题,请稍后");
			break;
		case 2:
			UiUtils.showToastText(activity,
					"您已经安装了天天扫题客户端");
			UrlUtils.openAppMarket(activity,
					"com.velvalin.scanissue");
			break;
		case 3:
			UiUtils.showToastText(activity,
					"您没有安装任何相关应用市场，安装后才能使用");
			break;
		}
	}
}
