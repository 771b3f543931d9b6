/*
 * Reacts to the bind-phone prompt that LoginCheckListener shows: when the user confirms, it marks
 * a purchase as pending on that listener's fragment and opens SetPhoneActivity with a slide-right
 * transition; declining does nothing.
 */
package com.velvalin.dailyup.order;

import android.content.Intent;

import com.velvalin.dailyup.SetPhoneActivity;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.widget.JytAlertDialog;

class BindPhoneDialogListener implements JytAlertDialog.OnResultListener {
    final LoginCheckListener listener;

    BindPhoneDialogListener(LoginCheckListener loginCheckListener) {
        this.listener = loginCheckListener;
    }

    @Override
    public void onResult(boolean confirmed) {
        if (confirmed) {
            this.listener.fragment.pendingPurchase = true;
            UiUtils.startActivityWithSlideRight(this.listener.fragment.getActivity(), new Intent(this.listener.fragment.getActivity(), SetPhoneActivity.class));
        }
    }
}
