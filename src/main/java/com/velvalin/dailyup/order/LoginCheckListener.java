/*
 * Routes a confirmed purchase prompt in SchoolVideoFragment by the account state in UserInfoCache:
 * a logged-in user with complete info goes straight to openCourseDetail, a logged-in user without
 * it gets a bind-phone prompt answered by BindPhoneDialogListener, and anyone else is sent to
 * LoginActivity.
 */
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
        if (UserInfoCache.getInstance(this.fragment.getActivity()).isLoggedIn()) {
            if (UserInfoCache.getInstance(this.fragment.getActivity()).isInfoComplete()) {
                this.fragment.openCourseDetail();
            } else {
                JytAlertDialog.showTwoButtonDialog(this.fragment.getActivity(), this.fragment.getResources().getString(R.string.hite_no_bindPhone), null, null, new BindPhoneDialogListener(this));
            }
            return;
        }
        // Only this path sets the pending flag at once; the incomplete-info path sets it later, in
        // BindPhoneDialogListener, and only if the user confirms.
        this.fragment.pendingPurchase = true;
        UiUtils.startActivityWithSlideRight(this.fragment.getActivity(), new Intent(this.fragment.getActivity(), LoginActivity.class));
    }
}
