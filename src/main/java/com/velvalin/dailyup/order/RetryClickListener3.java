/*
 * Retry button handler: puts the fragment's state view into its loading state, then starts a fresh
 * first-page load of the orders.
 */
package com.velvalin.dailyup.order;

import android.view.View;

import com.velvalin.dailyup.utils.LoadState;
import com.velvalin.dailyup.widget.MultiStateView.ViewState;

class RetryClickListener3 implements View.OnClickListener {
    final OrderListFragment owner;

    RetryClickListener3(OrderListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.stateView.setViewState(ViewState.LOADING);
        this.owner.loadData(LoadState.LOADFIRST);
    }
}
