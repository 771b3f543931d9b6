/*
 * Retry click handler for the course list. It switches the view to loading and requests the first
 * page again with LOADFIRST, which makes CourseListCallback replace the list rather than append to
 * it.
 */
package com.velvalin.dailyup;

import android.view.View;

import com.velvalin.dailyup.utils.LoadState;
import com.velvalin.dailyup.widget.MultiStateView;

class ExcellentCourseRetryClickListener implements View.OnClickListener {
		
		final ExcellentCourseActivity activity;
		
		ExcellentCourseRetryClickListener(ExcellentCourseActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.multiStateView.setViewState(MultiStateView.ViewState.LOADING);
			activity.loadCourses(LoadState.LOADFIRST);
		}

	}
