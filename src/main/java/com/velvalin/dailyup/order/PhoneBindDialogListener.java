/*
 * Handles the bind-phone prompt for SchoolVideoFragment directly: confirming marks a purchase as
 * pending on the fragment and opens SetPhoneActivity with a slide-right transition; declining
 * leaves everything unchanged.
 */
package com.velvalin.dailyup.order;

import android.content.Intent;

import com.velvalin.dailyup.SetPhoneActivity;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.widget.JytAlertDialog;

class PhoneBindDialogListener implements JytAlertDialog.OnResultListener {
    final SchoolVideoFragment fragment;

    PhoneBindDialogListener(SchoolVideoFragment schoolVideoFragment) {
        this.fragment = schoolVideoFragment;
    }

    @Override
    public void onResult(boolean confirmed) {
        if (confirmed) {
            this.fragment.pendingPurchase = true;
            UiUtils.startActivityWithSlideRight(this.fragment.getActivity(), new Intent(this.fragment.getActivity(), SetPhoneActivity.class));
        }
    }
}
