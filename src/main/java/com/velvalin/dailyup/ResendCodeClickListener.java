/*
 * Handles a tap on the resend label. It hides the keyboard, requests a new code for the activity's
 * phone and records a resend-click event.
 */
package com.velvalin.dailyup;

import android.content.Context;
import android.view.View;

import com.velvalin.dailyup.utils.UrlUtils;

/**
 * 重新获取验证码监听
 * 
 */
class ResendCodeClickListener implements View.OnClickListener {

	final RegisterCodeActivity activity;

	ResendCodeClickListener(RegisterCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.hideKeyboard();
		activity.requestCode(activity.phone);
		UrlUtils.recordEvent((Context) activity, "register_resend_click");
	}

}
