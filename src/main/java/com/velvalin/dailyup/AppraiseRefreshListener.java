/*
 * Receives pull-to-refresh callbacks for the teacher appraisal screen; onRefresh has an empty
 * body, so a refresh starts no reload.
 */
package com.velvalin.dailyup;

import com.velvalin.dailyup.widget.recycleviewrefresh.listener.OnRefreshListener;

class AppraiseRefreshListener implements OnRefreshListener {

	final AppraiseTeacherActivity activity;

	AppraiseRefreshListener(AppraiseTeacherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
	}
}
