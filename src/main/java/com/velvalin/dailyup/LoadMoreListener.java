/*
 * On a load-more request from the school list, marks the adapter as loading more and then asks the
 * activity for the next chunk with LOADMORE.
 */
package com.velvalin.dailyup;

import com.velvalin.dailyup.utils.LoadState;
import com.velvalin.dailyup.widget.recycleviewrefresh.listener.OnLoadMoreListener;

class LoadMoreListener implements OnLoadMoreListener {
	final SchoolListActivity activity;

	LoadMoreListener(SchoolListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore(int current_page) {
		activity.schoolAdapter.setLoadingMore(true);
		activity.loadData(LoadState.LOADMORE);

	}

}
