/*
 * On every focus change of the search field, this shows the history view and reloads the history
 * keywords into the history adapter; gaining focus also clears the field's hint.
 */
package com.velvalin.dailyup;

import android.view.View;

class SearchFocusChangeListener implements View.OnFocusChangeListener {
	
	private final SearchActivity activity;
	
	SearchFocusChangeListener(SearchActivity activity) {
	    this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.searchEditText.setHint(null);
		}
		activity.showHistoryView();
		activity.historyKeywords = activity.searchProvider.loadHistory();
		activity.historyAdapter.setItems(activity.historyKeywords);
	}

}
