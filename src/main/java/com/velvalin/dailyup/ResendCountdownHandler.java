/*
 * Turns countdown ticks from the timer service into the look of the resend label.
 */
package com.velvalin.dailyup;

import android.os.Handler;
import android.os.Message;

/**
 * 重新获取验证码倒计时处理
 * 
 */
class ResendCountdownHandler extends Handler {

	final RegisterCodeActivity activity;

	ResendCountdownHandler(RegisterCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// The message's what is the number of seconds left. Any positive value except 121 disables
		// the label and shows the count; for example, 45 shows a 45-second wait. A value of 0 or
		// 121 re-enables the label in green. Negative values change nothing.
		if (msg.what > 0 && msg.what != 121) {
			activity.sessionText.setEnabled(false);
			activity.sessionText.setText("重新获取验证码需要" + msg.what + "秒");
			activity.sessionText.setTextColor(activity.getResources().getColor(R.color.search_text_bg));
		} else if (msg.what == 0 || msg.what == 121) {
			activity.sessionText.setEnabled(true);
			activity.sessionText.setText("重新获取验证码");
			activity.sessionText.setTextColor(activity.getResources().getColor(R.color.title_green));
		}
	}

}
