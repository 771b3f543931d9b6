/*
 * Result listener for the bind-phone prompt shown by WorkRoomsBindPhoneListener: a true result
 * opens SetPhoneActivity from the owner's activity with the slide-right transition, and false does
 * nothing.
 */
package com.velvalin.dailyup;

import android.content.Intent;

import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.widget.JytAlertDialog;

class BindPhoneDialogListener3 implements JytAlertDialog.OnResultListener {
    final WorkRoomsBindPhoneListener owner;

    BindPhoneDialogListener3(WorkRoomsBindPhoneListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(boolean flag) {
        if (flag) {
            UiUtils.startActivityWithSlideRight(owner.activity, new Intent(owner.activity, SetPhoneActivity.class));
        }
    }
}
