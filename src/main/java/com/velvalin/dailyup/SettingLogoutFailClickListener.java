/*
 * Handles the other button of SettingActivity's logout dialog: it only dismisses the dialog and
 * logs settings_logout_failed, leaving the token and user data untouched.
 */
package com.velvalin.dailyup;

import android.content.DialogInterface;

import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;

class SettingLogoutFailClickListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;
    
    SettingLogoutFailClickListener(SettingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        UiUtils.dismissDialogSafely(activity.logoutDialog);
        UrlUtils.onEvent(activity.getApplicationContext(), "settings_logout_failed");
    }
}
