/*
 * Pull-to-refresh handler for OrderListFragment: it sets refreshFailedToast, turns load-more off
 * and removes the list footer before reloading the first page with LoadState.LOADFIRST.
 */
package com.velvalin.dailyup.order;

import android.view.View;

import com.velvalin.dailyup.utils.LoadState;
import com.velvalin.dailyup.widget.recycleviewrefresh.listener.OnRefreshListener;

class CourseRefreshListener implements OnRefreshListener {
    final OrderListFragment fragment;

    CourseRefreshListener(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.refreshFailedToast = true;
        fragment.refreshHelper.setLoadMoreEnabled(false);
        fragment.adapter.setFooterView((View) null);
        fragment.loadData(LoadState.LOADFIRST);
    }
}
