/*
 * Handles the confirm button of the already-registered dialog. It closes the dialog, opens the
 * login screen with the checked phone under the extra phoneNum, and finishes the register screen.
 */
package com.velvalin.dailyup;

import android.content.DialogInterface;
import android.content.Intent;

import com.velvalin.dailyup.utils.UiUtils;

/**
 * 帐号已注册时前往登录的监听
 * 
 */
class LoginDialogClickListener implements DialogInterface.OnClickListener {

	final CheckPhoneCallback callback;

	LoginDialogClickListener(CheckPhoneCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		UiUtils.dismissDialogSafely(callback.activity.alertDialog);
		// 前往登录页
		Intent intent = new Intent(callback.activity, LoginActivity.class);
		intent.putExtra("phoneNum", callback.phone);
		UiUtils.startActivityWithSlideRight(callback.activity, intent);
		// Finishing takes the register screen off the back stack, so pressing back on the login
		// screen does not return to it.
		UiUtils.finishActivity(callback.activity);
	}

}
