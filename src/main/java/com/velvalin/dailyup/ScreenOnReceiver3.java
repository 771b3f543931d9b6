/*
 * Listens for screen-on broadcasts on the phone verification screen and logs the shared timer
 * state held in GetCodeTimerService's static fields. When bindPhoneRunning is true and
 * bindPhoneState equals 2, it sends 0 to the countdown handler, which restores the label to its
 * enabled state.
 */
package com.velvalin.dailyup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velvalin.dailyup.servise.GetCodeTimerService;

class ScreenOnReceiver3 extends BroadcastReceiver {

	private final SetPhoneVerifyActivity activity;

	ScreenOnReceiver3(SetPhoneVerifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context ctx, Intent intent) {
		// Any other action delivered to this receiver is ignored.
		if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
			com.lidroid.xutils.util.LogUtils.d("Log_开电源时计时状态:"
					+ GetCodeTimerService.bindPhoneState);
			com.lidroid.xutils.util.LogUtils.d("Log_开电源时计时是否获取过验证码状态:"
					+ GetCodeTimerService.bindPhoneRunning);
			if (GetCodeTimerService.bindPhoneRunning
					&& GetCodeTimerService.bindPhoneState == 2) {
				activity.countdownHandler.sendEmptyMessage(0);
			}
		}
	}

}
