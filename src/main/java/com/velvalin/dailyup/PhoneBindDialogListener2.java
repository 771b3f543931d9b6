/*
 * Behaves like PhoneBindConfirmListener: opening SetPhoneActivity sets the activity's pendingBind
 * flag, and declining clears it. The flag is set right after the start call, which only queues the
 * new screen, so it is in place before the details screen resumes.
 */
package com.velvalin.dailyup;

import android.content.Intent;

import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.widget.JytAlertDialog;

class PhoneBindDialogListener2  implements JytAlertDialog.OnResultListener {

    final WorkRoomsDetailsActivity activity;

    PhoneBindDialogListener2(WorkRoomsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean isOK) {
        if (isOK) {
            // 开启去绑定手机的界面
            UiUtils.startActivityWithSlideRight(activity, new Intent(activity,
                    SetPhoneActivity.class));
            activity.pendingBind = true;
        } else {
            activity.pendingBind = false;
        }
    }
}
