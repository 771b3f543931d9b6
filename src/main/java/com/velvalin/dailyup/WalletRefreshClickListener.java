/*
 * Refresh button handler that first puts the state view into LOADING and then calls loadBalance to
 * fetch the balance again.
 */
package com.velvalin.dailyup;

import android.view.View;

import com.velvalin.dailyup.widget.MultiStateView;

/**
 * 我的钱包 --> 刷新按钮点击监听
 */
class WalletRefreshClickListener implements View.OnClickListener {
    final MyWalletActivity activity;

    WalletRefreshClickListener(MyWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.stateView.setViewState(MultiStateView.ViewState.LOADING);
        activity.loadBalance();
    }
}
