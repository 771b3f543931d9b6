/*
 * Receives pull-to-refresh events for the search list; onRefresh has an empty body, so no request
 * is made.
 */
package com.velvalin.dailyup;

import com.velvalin.dailyup.widget.recycleviewrefresh.listener.OnRefreshListener;

class SearchRefreshListener implements OnRefreshListener {

	final SearchActivity activity;

	SearchRefreshListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
	}
}
