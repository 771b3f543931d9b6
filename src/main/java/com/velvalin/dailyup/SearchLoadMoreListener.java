/*
 * Pages the teacher search results: marks the adapter as loading, moves the provider's page on by
 * one (e.g. 1 to 2), and requests teachers with argument 2.
 */
package com.velvalin.dailyup;

import com.velvalin.dailyup.widget.recycleviewrefresh.listener.OnLoadMoreListener;

class SearchLoadMoreListener implements OnLoadMoreListener {
	final SearchActivity activity;

	SearchLoadMoreListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore(int current_page) {
		activity.teacherAdapter.setLoadingMore(true);
		int page = activity.searchProvider.getPage() + 1;
		activity.searchProvider.setPage(page);
		activity.searchProvider.loadTeachers(activity.httpUtils, 2);
	}
}
