package com.velvalin.dailyup.order;

import android.content.Intent;

import com.velvalin.dailyup.LoginActivity;
import com.velvalin.dailyup.R;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UserInfoCache;
import com.velvalin.dailyup.widget.JytAlertDialog;

class LoginCheckListener implements JytAlertDialog.OnConfirmListener {
    final SchoolVideoFragment fragment;

    LoginCheckListener(SchoolVideoFragment schoolVideoFragment) {
        this.fragment = schoolVideoFragment;
    }

    @Override
    public void onConfirm() {
        if (UserInfoCache.getInstance(this.fragment.r()).isLoggedIn()) {
            if (UserInfoCache.getInstance(this.fragment.r()).isInfoComplete()) {
                this.fragment.showSubscribeDialog();
            } else {
                JytAlertDialog.showTwoButtonDialog(this.fragment.r(), this.fragment.t().getString(R.string.hite_no_bindPhone), null, null, new BindPhoneDialogListener(this));
            }
            return;
        }
        this.fragment.pendingPurchase = true;
        UiUtils.startActivityWithSlideRight(this.fragment.r(), new Intent(this.fragment.r(), LoginActivity.class));
    }
}
