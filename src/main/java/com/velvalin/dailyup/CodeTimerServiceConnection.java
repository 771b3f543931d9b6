/*
 * Connects the register-code screen to the countdown service once it is bound. It stores the
 * binder, routes ticks to the activity's timer handler, and then keeps, resets or starts the
 * countdown. The choice depends on the static countdownPhone, which records which phone the
 * running countdown belongs to.
 */
package com.velvalin.dailyup;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.velvalin.dailyup.servise.GetCodeTimerService;

class CodeTimerServiceConnection implements ServiceConnection {

	final RegisterCodeActivity activity;

	CodeTimerServiceConnection(RegisterCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// countdownPhone holds the phone the countdown belongs to and must be non-null when compared
		// below.
		activity.timerBinder = (GetCodeTimerService.TimerBinder) service;
		activity.timerBinder.setStopWhenIdle(false);
		activity.timerBinder.setHandler(activity.timerHandler);
		activity.timerBinder.setTimerType(1);
		// Same phone with a running timer: the resend label stays disabled, and a remaining time
		// outside 0..120 is reset. A running timer for another phone is reset and assigned to this
		// phone. With no timer running, a new one is started.
		if (RegisterCodeActivity.countdownPhone.equals(activity.phone) && activity.timerBinder.isRunning()) {

			activity.sessionText.setEnabled(false);
			int remainingTime = activity.timerBinder.getRemainingTime(1);
			if (remainingTime < 0 || remainingTime >= 121) {
				activity.timerBinder.resetTime(1);
			}
		} else if (!RegisterCodeActivity.countdownPhone.equals(activity.phone) && activity.timerBinder.isRunning()) {
			RegisterCodeActivity.countdownPhone = activity.phone;
			activity.timerBinder.resetTime(1);
		} else {
			RegisterCodeActivity.countdownPhone = activity.phone;
			activity.timerBinder.startTimer();
		}
	}

}
