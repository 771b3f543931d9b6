/*
 * Performs the keyboard search on the UI thread with the same steps as SearchDelayRunnable: fill
 * from the cache, show the results view, set LOADING, then load teacher page 1 through the
 * activity's httpUtils and search provider.
 */
package com.velvalin.dailyup;

import com.velvalin.dailyup.widget.MultiStateView;

class SearchEditorRefreshRunnable implements Runnable {
	
	private final SearchEditorDelayTask delayTask;
	
	SearchEditorRefreshRunnable(SearchEditorDelayTask delayTask) {
	    this.delayTask = delayTask;
	}

	@Override
	public void run() {
		delayTask.editorActionListener.activity.fillSearchFromCache();
		delayTask.editorActionListener.activity.showSearchResultView();
		delayTask.editorActionListener.activity.multiStateView.setViewState(MultiStateView.ViewState.LOADING);
		delayTask.editorActionListener.activity.searchProvider.loadTeachers(delayTask.editorActionListener.activity.httpUtils, 1);
	}

}
