/*
 * Scheduled after a keyboard search, this task posts a SearchEditorRefreshRunnable to the UI
 * thread, reaching the activity through the listener that created it.
 */
package com.velvalin.dailyup;

import java.util.TimerTask;

class SearchEditorDelayTask extends TimerTask {
	
	final SearchEditorActionListener editorActionListener;
	
	SearchEditorDelayTask(SearchEditorActionListener editorActionListener) {
	    this.editorActionListener = editorActionListener;
	}

	@Override
	public void run() {
		editorActionListener.activity.runOnUiThread(new SearchEditorRefreshRunnable(this));
	}

}
