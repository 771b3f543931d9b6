/*
 * Dialog button handler that only closes the activity's alertDialog; unlike
 * OrderCancelConfirmListener, it cancels nothing and leaves the order untouched.
 */
package com.velvalin.dailyup;

import android.content.DialogInterface;

import com.velvalin.dailyup.utils.UiUtils;

class OrderDialogDismissListener implements DialogInterface.OnClickListener {
    final OrderRechargeInfoActivity activity;

    OrderDialogDismissListener(OrderRechargeInfoActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UiUtils.dismissDialogSafely(activity.alertDialog);
    }
}
