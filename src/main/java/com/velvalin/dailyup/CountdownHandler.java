/*
 * Turns countdown messages into the state of the resend-code text on ForgetVerifyCodeActivity:
 * msg.what carries the remaining seconds, and the handler switches the text, colour and enabled
 * flag between a counting state and a ready state.
 */
package com.velvalin.dailyup;

import android.os.Handler;
import android.os.Message;

/**
 * 
 * 用于获取验证码的handler，用于显示时间倒计时
 */
class CountdownHandler extends Handler {
	final ForgetVerifyCodeActivity activity;

	CountdownHandler(ForgetVerifyCodeActivity forgetVerifyCodeActivity) {
		activity = forgetVerifyCodeActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Positive values other than 121 count down: what=45 shows 45 seconds and disables the
		// text. 0 and 121 re-enable it, and negative values change nothing.
		if (msg.what > 0 && msg.what != 121) {
			activity.timeText.setText("重新获取验证码需要" + msg.what + "秒");
			activity.timeText.setTextColor(activity.getResources().getColor(
					R.color.search_text_bg));
			activity.timeText.setEnabled(false);
		} else if (msg.what == 0 || msg.what == 121) {
			activity.timeText.setText("重新获取验证码");
			activity.timeText.setTextColor(activity.getResources().getColor(
					R.color.title_green));
			activity.timeText.setEnabled(true);
		}
	}
}
