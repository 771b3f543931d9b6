/*
 * Accepts the register offer shown when a login finds no account. The prompt is dismissed through
 * UiUtils, and the activity then opens its registration flow.
 */
package com.velvalin.dailyup;

import android.content.DialogInterface;

import com.velvalin.dailyup.utils.UiUtils;

class RegisterConfirmListener implements DialogInterface.OnClickListener {
    final LoginRequestCallback outer;

    RegisterConfirmListener(LoginRequestCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UiUtils.dismissDialogSafely(outer.activity.alertDialog);
        outer.activity.openRegister();
    }
}
