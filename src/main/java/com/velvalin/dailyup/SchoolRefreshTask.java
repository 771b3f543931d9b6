/*
 * Fires on the Timer's background thread, so it hands the reload to the UI thread with
 * runOnUiThread instead of calling initData directly.
 */
package com.velvalin.dailyup;

import java.util.TimerTask;

class SchoolRefreshTask extends TimerTask {

	final SchoolRefreshClickListener outer;

	SchoolRefreshTask(SchoolRefreshClickListener outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		outer.activity.runOnUiThread(new SchoolRefreshRunnable(this));
	}
}
