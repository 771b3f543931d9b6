/*
 * Runs up to three 60-second countdowns on one repeating one-second tick posted to a main-thread
 * Handler, and reports each tick of the bound screen's type to that screen's Handler. Screens
 * bind, then set the type and handler through TimerBinder before starting; the static fields keep
 * each type's state outside the service instance.
 */
package com.velvalin.dailyup.servise;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

/**
 * 获取验证码倒计时服务
 * <p>
 * The resend countdown of the SMS code screens, by timer type: 1 register, 2 forgot password,
 * 3 bind phone. Each second the bound screen's handler gets the seconds left as msg.what; 0 means
 * a new code may be requested.
 */
public class GetCodeTimerService extends Service {

	/** Seconds before a new code may be requested. */
	private static final int COUNTDOWN_SECONDS = 60;

	/** A countdown was started on the screen (the screen clears it when destroyed). */
	public static boolean registerRunning, forgetPassRunning, bindPhoneRunning;

	/** Countdown state of the screen: 1 counting, 2 finished. */
	public static int registerState, forgetPassState, bindPhoneState;

	/** Seconds left, by timer type. */
	private final int[] remaining = new int[4];

	/**
	 * The type whose ticks reach the handler; other types still count down without reporting. Set
	 * it before startTimer or isRunning.
	 */
	private int timerType = 1;

	/**
	 * Null until setHandler; while null, ticks are counted but not reported.
	 */
	private Handler handler;

	private boolean stopWhenIdle;

	private final Handler tickHandler = new Handler();

	private final Runnable tickTask = new Runnable() {
		@Override
		public void run() {
			tick();
		}
	};

	private final TimerBinder binder = new TimerBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops a pending tick so none runs after the service is gone.
		tickHandler.removeCallbacks(tickTask);
	}

	private void tick() {
		boolean counting = false;
		// Index 0 is skipped, and types 1 to 3 count down on the same tick. Example: 2 seconds
		// left becomes 1 and is sent; the next tick reaches 0, sets state 2 and sends 0.
		for (int type = 1; type < remaining.length; type++) {
			if (remaining[type] > 0) {
				remaining[type]--;
				if (remaining[type] == 0) {
					setState(type, 2);
				} else {
					counting = true;
				}
				notifyHandler(type);
			}
		}
		// Re-posts only while a countdown is above 0, so there is at most one pending tick.
		if (counting) {
			tickHandler.postDelayed(tickTask, 1000);
		} else if (stopWhenIdle) {
			// Stops only if setStopWhenIdle(true) was called; otherwise the service waits idle.
			stopSelf();
		}
	}

	private void notifyHandler(int type) {
		if (type == timerType && handler != null) {
			handler.sendEmptyMessage(remaining[type]);
		}
	}

	private static void setState(int type, int state) {
		if (type == 1) {
			registerRunning = true;
			registerState = state;
		} else if (type == 2) {
			forgetPassRunning = true;
			forgetPassState = state;
		} else if (type == 3) {
			bindPhoneRunning = true;
			bindPhoneState = state;
		}
	}

	/**
	 * 倒计时控制
	 */
	public class TimerBinder extends Binder {

		public void setTimerType(int type) {
			timerType = type;
		}

		public void setHandler(Handler h) {
			handler = h;
		}

		/** Whether the service stops itself once no countdown is left. */
		public void setStopWhenIdle(boolean stop) {
			stopWhenIdle = stop;
		}

		/** Whether the countdown of the current timer type is still running. */
		public boolean isRunning() {
			return remaining[timerType] > 0;
		}

		public int getRemainingTime(int type) {
			return remaining[type];
		}

		/** Starts the countdown of the given type again from the full time. */
		public void resetTime(int type) {
			boolean ticking = false;
			for (int t = 1; t < remaining.length; t++) {
				// Checked before the new count is set: a tick is already pending whenever any
				// count is above 0, and posting another would make the seconds pass twice as fast.
				ticking |= remaining[t] > 0;
			}
			remaining[type] = COUNTDOWN_SECONDS;
			setState(type, 1);
			notifyHandler(type);
			if (!ticking) {
				tickHandler.postDelayed(tickTask, 1000);
			}
		}

		public void startTimer() {
			resetTime(timerType);
		}

		/** Stops the service once the countdown of the current timer type is over. */
		public void stopTimerIfDone() {
			if (!isRunning()) {
				stopSelf();
			}
		}
	}
}
