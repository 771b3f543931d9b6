/*
 * Turns a pull-to-refresh gesture on the school list into a fresh first-page load by calling
 * loadData with LOADFIRST.
 */
package com.velvalin.dailyup;

import com.velvalin.dailyup.utils.LoadState;
import com.velvalin.dailyup.widget.recycleviewrefresh.listener.OnRefreshListener;

class FirstPageRefreshListener implements OnRefreshListener {
	final SchoolListActivity activity;

	FirstPageRefreshListener(SchoolListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {

		activity.loadData(LoadState.LOADFIRST);
	}

}
