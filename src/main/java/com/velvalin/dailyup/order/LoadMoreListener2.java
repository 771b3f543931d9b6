/*
 * Passes the refresh list's load-more event to OrderListFragment, which loads the next page with
 * LoadState.LOADMORE; maxItem is not used.
 */
package com.velvalin.dailyup.order;

import com.velvalin.dailyup.utils.LoadState;
import com.velvalin.dailyup.widget.recycleviewrefresh.listener.OnLoadMoreListener;

class LoadMoreListener2 implements
        OnLoadMoreListener {

    final OrderListFragment adapter;

    LoadMoreListener2(OrderListFragment adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLoadMore(int maxItem) {
        adapter.loadData(LoadState.LOADMORE);
    }
    
}
