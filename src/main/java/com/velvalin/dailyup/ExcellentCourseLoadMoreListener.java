/*
 * Load-more handler for the course list. It marks the adapter as loading and requests the next
 * batch with LOADMORE. currentPage is not used, so which page to fetch is left to loadCourses.
 */
package com.velvalin.dailyup;

import com.velvalin.dailyup.utils.LoadState;
import com.velvalin.dailyup.widget.recycleviewrefresh.listener.OnLoadMoreListener;

class ExcellentCourseLoadMoreListener implements OnLoadMoreListener {
		
		final ExcellentCourseActivity activity;
		
		ExcellentCourseLoadMoreListener(ExcellentCourseActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onLoadMore(int currentPage) {
			activity.adapter.setLoadingMore(true);
			activity.loadCourses(LoadState.LOADMORE);
		}

	}
