/*
 * Forwards the paging widget's load-more request to the appraisal screen, which fetches more
 * comments only while its isLoaded flag is still false.
 */
package com.velvalin.dailyup;

import com.velvalin.dailyup.utils.LoadState;
import com.velvalin.dailyup.widget.recycleviewrefresh.listener.OnLoadMoreListener;

class AppraiseLoadMoreListener implements OnLoadMoreListener {

	final AppraiseTeacherActivity activity;

	AppraiseLoadMoreListener(AppraiseTeacherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore(int current_page) {
		if (!activity.isLoaded) {
			activity.loadComments(LoadState.LOADMORE);
		}

	}
}
