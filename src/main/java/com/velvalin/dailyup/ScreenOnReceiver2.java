/*
 * Listens for the screen turning on during registration. When the service reports that the
 * register countdown has run (registerRunning) and its registerState is 2, it sends an empty
 * message 0 to the activity's timer handler. All other broadcasts are ignored.
 */
package com.velvalin.dailyup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velvalin.dailyup.servise.GetCodeTimerService;
import com.lidroid.xutils.util.LogUtils;

/**
 * 开电源时计时处理
 * 
 */
class ScreenOnReceiver2 extends BroadcastReceiver {

	final RegisterCodeActivity activity;

	ScreenOnReceiver2(RegisterCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_SCREEN_ON.equals(action)) {
			LogUtils.d("Log_开电源时计时状态:" + GetCodeTimerService.registerState);
			LogUtils.d("Log_开电源时计时是否获取过验证码:" + GetCodeTimerService.registerRunning);
			if (GetCodeTimerService.registerRunning && GetCodeTimerService.registerState == 2) {
				activity.timerHandler.sendEmptyMessage(0);
			}
		}
	}

}
