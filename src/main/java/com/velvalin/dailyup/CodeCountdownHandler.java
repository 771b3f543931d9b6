/*
 * Updates the verification-code resend label from messages whose what field holds the seconds
 * left. A positive count other than 121 shows the countdown text and disables the label. Zero or
 * 121 restores the plain resend text and the title_green colour and re-enables the label. Negative
 * values change nothing.
 */
package com.velvalin.dailyup;

import android.os.Handler;
import android.os.Message;

class CodeCountdownHandler extends Handler {
	
	private final SetPhoneVerifyActivity activity;
	
	CodeCountdownHandler(SetPhoneVerifyActivity activity) {
	    this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if(msg.what>0&&msg.what!=121){
			activity.readSecondText.setText("重新获取验证码需要"+msg.what+"秒");
			activity.readSecondText.setTextColor(activity.getResources().getColor(R.color.search_text_bg));
			activity.readSecondText.setEnabled(false);
		}else if(msg.what==0||msg.what==121){
			activity.readSecondText.setText("重新获取验证码");
			activity.readSecondText.setTextColor(activity.getResources().getColor(R.color.title_green));
			activity.readSecondText.setEnabled(true);
		}
	}

}
