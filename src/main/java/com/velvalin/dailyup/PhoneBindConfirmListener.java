/*
 * Answers the phone-binding prompt on the details screen. On OK it opens SetPhoneActivity and sets
 * pendingBind; on cancel it clears pendingBind, so the activity can tell on return whether a
 * binding was started.
 */
package com.velvalin.dailyup;

import android.content.Intent;

import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.widget.JytAlertDialog;

class PhoneBindConfirmListener  implements JytAlertDialog.OnResultListener {


    final WorkRoomsDetailsActivity activity;

    PhoneBindConfirmListener(WorkRoomsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean ok) {
        if (ok) {
            Intent intent = new Intent(activity, SetPhoneActivity.class);
            UiUtils.startActivityWithSlideRight(activity, intent);
            activity.pendingBind = true;
        } else {
            activity.pendingBind = false;
        }
    }

}
