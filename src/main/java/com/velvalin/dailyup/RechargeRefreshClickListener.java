/*
 * Refresh button handler that switches the state view to LOADING before calling loadOrderDetail,
 * so LOADING shows while the order detail is fetched again.
 */
package com.velvalin.dailyup;

import android.view.View;

import com.velvalin.dailyup.widget.MultiStateView;

/**
 * 充值订单 --> 页面刷新按钮监听
 */
class RechargeRefreshClickListener implements View.OnClickListener {
    final OrderRechargeInfoActivity activity;

    RechargeRefreshClickListener(OrderRechargeInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.multiStateView.setViewState(MultiStateView.ViewState.LOADING);
        activity.loadOrderDetail();
    }
}
