/*
 * Posts a task on the main thread that finishes the given activity INACTIVITY_DELAY_MS after
 * construction, however much the screen is used meanwhile. shutdown removes that task, and nothing
 * posts it again.
 */
package com.velvalin.dailyup.zxing.decoding;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Closes the scan screen when it has been left open for five minutes; shutdown stops it.
 */
public final class InactivityTimer {

	/**
	 * 5 × 60 × 1000 = 300000 ms.
	 */
	private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

	/**
	 * Bound to the main looper, so finish() runs on the UI thread whichever thread builds the
	 * timer.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable finishTask;

	public InactivityTimer(final Activity activity) {
		finishTask = new Runnable() {
			@Override
			public void run() {
				activity.finish();
			}
		};
		handler.postDelayed(finishTask, INACTIVITY_DELAY_MS);
	}

	public void shutdown() {
		handler.removeCallbacks(finishTask);
	}
}
