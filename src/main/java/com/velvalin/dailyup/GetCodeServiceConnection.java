/*
 * Wires the countdown timer service to ForgetVerifyCodeActivity once binding completes. It stores
 * the binder, points its messages at the activity's countdownHandler with timer type 2, and then
 * decides whether to continue, reset or start the countdown. The static
 * ForgetVerifyCodeActivity.emptyPhone remembers which number the running countdown belongs to.
 */
package com.velvalin.dailyup;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.velvalin.dailyup.servise.GetCodeTimerService;

/**
 * 绑定服务
 */
class GetCodeServiceConnection implements ServiceConnection {
	final ForgetVerifyCodeActivity activity;

	GetCodeServiceConnection(ForgetVerifyCodeActivity forgetVerifyCodeActivity) {
		activity = forgetVerifyCodeActivity;
	}

	@Override    
	public void onServiceDisconnected(ComponentName name) {
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		activity.timerBinder = (GetCodeTimerService.TimerBinder) service;
		activity.timerBinder.setStopWhenIdle(false);
		activity.timerBinder.setHandler(activity.countdownHandler);
		activity.timerBinder.setTimerType(2);
		// 号码未变且计时中：禁用按钮，剩余时间超出范围时重置计时
		if (ForgetVerifyCodeActivity.emptyPhone.equals(activity.phone) && activity.timerBinder.isRunning()) {
			activity.timeText.setEnabled(false);
			int timeRemaining = activity.timerBinder.getRemainingTime(2);
			// Only a remaining time from 0 to 120 is kept as it is; anything else, such as -1 or
			// 121, triggers resetTime(2).
			if (timeRemaining < 0 || timeRemaining >= 121) {
				activity.timerBinder.resetTime(2);
			}
		} else if (!ForgetVerifyCodeActivity.emptyPhone.equals(activity.phone) && activity.timerBinder.isRunning()) {
			// 号码已变：记录新号码并重置计时
			ForgetVerifyCodeActivity.emptyPhone = activity.phone;
			activity.timerBinder.resetTime(2);
		} else {
			ForgetVerifyCodeActivity.emptyPhone = activity.phone;
			activity.timerBinder.startTimer();
		}
	}
}
