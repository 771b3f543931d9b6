/*
 * Confirm handler for WorkRoomsDetailsActivity that calls startDealInfo only when the cached user
 * info is complete. Otherwise it shows a two-button prompt whose positive answer, through
 * BindPhoneDialogListener3, opens SetPhoneActivity.
 */
package com.velvalin.dailyup;

import com.velvalin.dailyup.utils.UserInfoCache;
import com.velvalin.dailyup.widget.JytAlertDialog;

class WorkRoomsBindPhoneListener implements JytAlertDialog.OnConfirmListener {
    final WorkRoomsDetailsActivity activity;

    WorkRoomsBindPhoneListener(WorkRoomsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        if (UserInfoCache.getInstance(this.activity.getApplicationContext()).isInfoComplete()) {
            this.activity.startDealInfo();
        } else {
            JytAlertDialog.showTwoButtonDialog(this.activity, this.activity.getResources().getString(R.string.hite_no_bindPhone), null, null, new BindPhoneDialogListener3(this));
        }
    }
}
