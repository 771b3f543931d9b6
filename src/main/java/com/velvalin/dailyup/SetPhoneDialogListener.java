/*
 * On a yes answer, flags a pending payment on the document list activity and opens the
 * phone-setting screen; a no answer does nothing. Unlike BindPhoneDialogListener, it holds the
 * activity directly.
 */
package com.velvalin.dailyup;

import android.content.Intent;

import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.widget.JytAlertDialog;

class SetPhoneDialogListener implements JytAlertDialog.OnResultListener {
    final KnowledgeDocListActivity activity;

    SetPhoneDialogListener(KnowledgeDocListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean result) {
        if (result) {
            activity.pendingPay = true;
            UiUtils.startActivityWithSlideRight(activity, new Intent(activity, SetPhoneActivity.class));
        }
    }
}
