/*
 * Pull-to-refresh handler for the course list. onRefresh has an empty body, so a pull sends no
 * request from this class.
 */
package com.velvalin.dailyup;

import com.velvalin.dailyup.widget.recycleviewrefresh.listener.OnRefreshListener;

class ExcellentCourseRefreshListener implements OnRefreshListener {
		
		final ExcellentCourseActivity activity;
		
		ExcellentCourseRefreshListener(ExcellentCourseActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onRefresh() {
		}

	}
