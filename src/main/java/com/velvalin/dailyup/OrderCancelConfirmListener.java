/*
 * Positive-button handler for the cancel-order confirmation. It closes the activity's alertDialog
 * first, then asks the activity to cancel the order.
 */
package com.velvalin.dailyup;

import android.content.DialogInterface;

import com.velvalin.dailyup.utils.UiUtils;

class OrderCancelConfirmListener implements DialogInterface.OnClickListener {
    final OrderRechargeInfoActivity activity;

    OrderCancelConfirmListener(OrderRechargeInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UiUtils.dismissDialogSafely(activity.alertDialog);
        activity.cancelOrder();
    }
}
