/*
 * Scheduled when a history item is picked while the keyboard is up, this task posts a
 * SearchSuggestRefreshRunnable to the UI thread through the listener's activity.
 */
package com.velvalin.dailyup;

import java.util.TimerTask;

class SearchSuggestDelayTask extends TimerTask {
	
	final SearchSuggestItemClickListener suggestItemListener;
	
	SearchSuggestDelayTask(SearchSuggestItemClickListener suggestItemListener) {
	    this.suggestItemListener = suggestItemListener;
	}

	@Override
	public void run() {
		suggestItemListener.activity.runOnUiThread(new SearchSuggestRefreshRunnable(this));
	}

}
