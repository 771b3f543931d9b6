package com.velvalin.dailyup.order;

import com.velvalin.dailyup.utils.LoadState;
import com.velvalin.dailyup.widget.recycleviewrefresh.listener.OnRefreshListener;

/**
 * On pull-to-refresh it marks the request for event logging, stops any load-more and reloads page
 * 1.
 */
class RefreshListener implements OnRefreshListener {
    WaitingOrderFragment fragment;
    RefreshListener(WaitingOrderFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.isPullRefresh = true;
        fragment.adapter.setHeaderView(null);
        fragment.refreshHelper.setLoadingMore(false);
        fragment.loadOrders(LoadState.LOADFIRST);
    }
}
