/*
 * Posted to the UI thread by SchoolRefreshTask, and reloads the school data through the activity's
 * initData.
 */
package com.velvalin.dailyup;

class SchoolRefreshRunnable implements Runnable {

	final SchoolRefreshTask task;

	SchoolRefreshRunnable(SchoolRefreshTask task) {
		this.task = task;
	}

	public void run() {
		task.outer.activity.initData();
	}
}
