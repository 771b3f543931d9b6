package com.velvalin.dailyup.order;

import android.view.View;

import com.velvalin.dailyup.utils.LoadState;
import com.velvalin.dailyup.widget.MultiStateView;

/**
 * Attached to the error view's text. It switches to the loading state before requesting page 1
 * again.
 */
class RetryClickListener implements View.OnClickListener {
    WaitingOrderFragment fragment;
    RetryClickListener(WaitingOrderFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onClick(View view) {
        fragment.stateView.setViewState(MultiStateView.ViewState.LOADING);
        fragment.loadOrders(LoadState.LOADFIRST);
    }
}
