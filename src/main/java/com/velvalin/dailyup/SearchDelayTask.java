/*
 * Moves from the Timer thread to the UI thread by posting a SearchDelayRunnable through
 * runOnUiThread.
 */
package com.velvalin.dailyup;

import java.util.TimerTask;

class SearchDelayTask extends TimerTask {
	
	final SearchActivity activity;
	
	SearchDelayTask(SearchActivity activity) {
	    this.activity = activity;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new SearchDelayRunnable(this));
	}

}
