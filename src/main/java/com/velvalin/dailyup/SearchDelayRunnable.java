/*
 * Runs on the UI thread for SearchDelayTask: it fills the search from the cache, shows the results
 * view, switches to LOADING, and then requests teacher page 1 through the activity's httpUtils.
 */
package com.velvalin.dailyup;

import com.velvalin.dailyup.widget.MultiStateView;

class SearchDelayRunnable implements Runnable {
	
	private final SearchDelayTask delayTask;
	
	SearchDelayRunnable(SearchDelayTask delayTask) {
	    this.delayTask = delayTask;
	}

	@Override
	public void run() {
		delayTask.activity.fillSearchFromCache();
		delayTask.activity.showSearchResultView();
		delayTask.activity.multiStateView.setViewState(MultiStateView.ViewState.LOADING);
		delayTask.activity.searchProvider.loadTeachers(delayTask.activity.httpUtils, 1);
	}

}
