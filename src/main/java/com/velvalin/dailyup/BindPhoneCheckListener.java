/*
 * Decides where a confirm tap leads. A signed-out user goes to login, and a user with an
 * incomplete profile gets a bind-phone prompt. Anyone else goes straight on to the deal-info
 * screen.
 */
package com.velvalin.dailyup;

import android.content.Intent;

import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UserInfoCache;
import com.velvalin.dailyup.widget.JytAlertDialog;

class BindPhoneCheckListener implements JytAlertDialog.OnConfirmListener {
    final KnowledgeDocListActivity activity;

    BindPhoneCheckListener(KnowledgeDocListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        if (!UserInfoCache.getInstance(activity.getApplicationContext()).isLoggedIn()) {
            // Sets the pending-payment flag before login opens; the flag lives on the activity, so
            // it outlasts this listener.
            activity.pendingPay = true;
            UiUtils.startActivityWithSlideRight(activity, new Intent(activity, LoginActivity.class));
        } else if (!UserInfoCache.getInstance(activity.getApplicationContext()).isInfoComplete()) {
            // Passes null for the title and the button texts, and sends the user's answer to
            // BindPhoneDialogListener.
            JytAlertDialog.showTwoButtonDialog(
                    activity,
                    activity.getResources().getString(R.string.hite_no_bindPhone),
                    null,
                    null, new BindPhoneDialogListener(this));
        } else {
            activity.startDealInfoActivity();
        }
    }
}
