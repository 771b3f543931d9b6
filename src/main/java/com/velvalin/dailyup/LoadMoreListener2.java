/*
 * On a load-more event, this shows the adapter's loading footer and asks the list activity for the
 * next chunk. The currentPage argument is ignored, so the paging state lives in the activity.
 */
package com.velvalin.dailyup;

import com.velvalin.dailyup.utils.LoadState;
import com.velvalin.dailyup.widget.recycleviewrefresh.listener.OnLoadMoreListener;

class LoadMoreListener2 implements OnLoadMoreListener {

    final WorkRoomListActivity activity;

    LoadMoreListener2(WorkRoomListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(int currentPage) {
        activity.adapter.setLoadingMore(true);
        activity.loadData(LoadState.LOADMORE);
    }
}
