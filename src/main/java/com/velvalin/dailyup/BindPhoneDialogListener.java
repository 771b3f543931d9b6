/*
 * Handles the answer to the bind-phone prompt raised by BindPhoneCheckListener. On yes, it flags a
 * pending payment on that listener's activity and opens the phone-setting screen; on no, it does
 * nothing.
 */
package com.velvalin.dailyup;

import android.content.Intent;

import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.widget.JytAlertDialog;

class BindPhoneDialogListener implements JytAlertDialog.OnResultListener {
    final BindPhoneCheckListener outer;

    BindPhoneDialogListener(BindPhoneCheckListener outer) {
        this.outer = outer;
    }

    @Override
    public void onResult(boolean result) {
        if (result) {
            outer.activity.pendingPay = true;
            UiUtils.startActivityWithSlideRight(outer.activity, new Intent(outer.activity, SetPhoneActivity.class));
        }
    }
}
