/*
 * Tapping the search box opens the history list unless it is already shown, and always reports a
 * search_input_click event.
 */
package com.velvalin.dailyup;

import android.view.View;

import com.velvalin.dailyup.utils.UrlUtils;

class SearchInputClickListener implements View.OnClickListener {
	final SearchActivity activity;

	SearchInputClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.historyList.isShown()) {
			activity.showHistoryView();

		}
		UrlUtils.onEvent(activity.getApplicationContext(), "search_input_click");
	}
}
