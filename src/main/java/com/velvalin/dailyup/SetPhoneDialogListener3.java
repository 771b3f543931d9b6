/*
 * Result listener for a phone-binding prompt owned by a BindPhoneDialogListener2: a true result
 * opens SetPhoneActivity from the owner's activity with the slide-right transition, and false does
 * nothing.
 */
package com.velvalin.dailyup;

import android.content.Intent;

import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.widget.JytAlertDialog;

class SetPhoneDialogListener3 implements JytAlertDialog.OnResultListener {
    final BindPhoneDialogListener2 owner;

    SetPhoneDialogListener3(BindPhoneDialogListener2 bindphonedialoglistener2) {
        owner = bindphonedialoglistener2;
    }

    @Override
    public void onResult(boolean result) {
        if (result) {
            UiUtils.startActivityWithSlideRight(owner.activity, new Intent(owner.activity, SetPhoneActivity.class));
        }
    }
}
