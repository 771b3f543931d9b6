/*
 * Listens for the screen turning on. When GetCodeTimerService.forgetPassRunning is true and
 * forgetPassState equals 2, it sends 0 to the activity's countdownHandler, which restores the
 * ready state of the resend text.
 */
package com.velvalin.dailyup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velvalin.dailyup.servise.GetCodeTimerService;
import com.lidroid.xutils.util.LogUtils;

/**
 * 
 * 亮屏时根据计时服务的状态刷新获取验证码按钮
 */
class ScreenOnReceiver extends BroadcastReceiver {
	final ForgetVerifyCodeActivity activity;

	ScreenOnReceiver(ForgetVerifyCodeActivity forgetVerifyCodeActivity) {
		activity = forgetVerifyCodeActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
			LogUtils.d("Log_开电源时计时状态:"
					+ GetCodeTimerService.forgetPassState);
			LogUtils.d("Log_开电源时计时是否获取过验证码状态:"
					+ GetCodeTimerService.forgetPassRunning);
			if (GetCodeTimerService.forgetPassRunning
					 && GetCodeTimerService.forgetPassState == 2) {
				activity.countdownHandler.sendEmptyMessage(0);
			}
		}
	}
}
