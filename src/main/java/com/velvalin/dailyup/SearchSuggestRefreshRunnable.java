/*
 * Runs the deferred history-keyword search on the UI thread: it reloads searchResults from the
 * provider by the saved database name, fills the search from the cache, shows the results view,
 * and refreshes the search data.
 */
package com.velvalin.dailyup;

class SearchSuggestRefreshRunnable implements Runnable {
	
	private final SearchSuggestDelayTask delayTask;
	
	SearchSuggestRefreshRunnable(SearchSuggestDelayTask delayTask) {
	    this.delayTask = delayTask;
	}

	@Override
	public void run() {
		delayTask.suggestItemListener.activity.searchResults = delayTask.suggestItemListener.activity.searchProvider.loadSubjects(delayTask.suggestItemListener.activity.savedDbName.toString());
		delayTask.suggestItemListener.activity.fillSearchFromCache();
		delayTask.suggestItemListener.activity.showSearchResultView();
		delayTask.suggestItemListener.activity.refreshSearchData();
	}

}
