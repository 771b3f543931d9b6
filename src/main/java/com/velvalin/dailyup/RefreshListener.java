/*
 * Pull-to-refresh handler that reloads the work room list through loadData with LOADFIRST.
 * WorkRoomListCallback treats that state as replacing the list rather than appending to it.
 */
package com.velvalin.dailyup;

import com.velvalin.dailyup.utils.LoadState;
import com.velvalin.dailyup.widget.recycleviewrefresh.listener.OnRefreshListener;

class RefreshListener implements OnRefreshListener {

    final WorkRoomListActivity activity;

    RefreshListener(WorkRoomListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadData(LoadState.LOADFIRST);
    }
}
