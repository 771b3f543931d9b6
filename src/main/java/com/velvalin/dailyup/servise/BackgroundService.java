/*
 * Receives start intents and, by the int extra "task", calls one StatsTracker method on the main
 * thread; any other value only starts the service.
 */
package com.velvalin.dailyup.servise;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.velvalin.eventbus.StatsTracker;

/**
 * Background logging started by DailyUpApplication ("startBackgroundLoging"): runs the own
 * analytics tracker's start tasks once the application has set it up. Task 1 reports the app
 * launch (first-start event and upload of cached events); task 2 starts the tracker's session.
 */
public class BackgroundService extends Service {

	public static final int TASK_APP_LAUNCH = 1;
	public static final int TASK_SESSION_START = 2;

	private static final String EXTRA_TASK = "task";

	/**
	 * Sends no task extra, so onStartCommand reads 0 and calls nothing.
	 */
	public static void start(Context context) {
		context.startService(new Intent(context, BackgroundService.class));
	}

	public static void startTask(Context context, int task) {
		context.startService(new Intent(context, BackgroundService.class).putExtra(EXTRA_TASK, task));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Guards against a null intent; then the task is 0 and nothing runs.
		int task = intent == null ? 0 : intent.getIntExtra(EXTRA_TASK, 0);
		if (task == TASK_APP_LAUNCH) {
			StatsTracker.getInstance().onAppLaunch();
		} else if (task == TASK_SESSION_START) {
			StatsTracker.getInstance().onSessionStart();
		}
		// Not sticky: if the process is killed, the system does not recreate the service or
		// redeliver a pending task.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
