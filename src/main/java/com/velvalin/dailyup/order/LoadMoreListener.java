package com.velvalin.dailyup.order;

import com.velvalin.dailyup.utils.LoadState;
import com.velvalin.dailyup.widget.recycleviewrefresh.listener.OnLoadMoreListener;

/**
 * Shows the footer and requests the next page. currentPage is not used; the fragment's own page
 * counter decides.
 */
class LoadMoreListener implements OnLoadMoreListener {
    WaitingOrderFragment fragment;
    LoadMoreListener(WaitingOrderFragment fragment){
        this.fragment = fragment;
    }
    
    @Override
    public void onLoadMore(int currentPage) {
        fragment.adapter.setShowFooter(true);
        fragment.loadOrders(LoadState.LOADMORE);
    }
}
