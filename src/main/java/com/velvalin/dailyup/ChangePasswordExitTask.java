/*
 * Runs once from the Timer after a successful password change. It opens LoginActivity with the
 * "toMain" extra set to true, posts a ContentHolder "out" event on the default EventBus, and then
 * finishes the password activity.
 */
package com.velvalin.dailyup;

import android.content.Intent;

import de.greenrobot.event.EventBus;

import com.velvalin.dailyup.event.ContentHolder;

import java.util.TimerTask;

class ChangePasswordExitTask extends TimerTask {
	
	private final ChangePasswordCallback callback;
	
	ChangePasswordExitTask(ChangePasswordCallback callback) {
	    this.callback = callback;
	}

	@Override
	public void run() {
		callback.activity.context.startActivity(new Intent(callback.activity, LoginActivity.class).putExtra("toMain", true));
		EventBus.getDefault().post(new ContentHolder("out"));
		callback.activity.finish();
	}

}
