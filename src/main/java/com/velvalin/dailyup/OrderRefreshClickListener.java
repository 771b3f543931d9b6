/*
 * Click handler whose only action is to show the activity's cancel-order dialog; no data is
 * reloaded here.
 */
package com.velvalin.dailyup;

import android.view.View;

class OrderRefreshClickListener implements View.OnClickListener {
    final OrderRechargeInfoActivity activity;

    OrderRefreshClickListener(OrderRechargeInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showCancelDialog();
    }
}
