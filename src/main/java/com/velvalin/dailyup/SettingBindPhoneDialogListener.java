/*
 * Handles the result of a JytAlertDialog on SettingActivity: a positive result opens
 * SetPhoneActivity with a slide-right transition, and a negative one does nothing.
 */
package com.velvalin.dailyup;

import android.content.Intent;

import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.widget.JytAlertDialog;

class SettingBindPhoneDialogListener implements JytAlertDialog.OnResultListener {
    final SettingActivity activity;
    SettingBindPhoneDialogListener(SettingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onResult(boolean result) {
        if (result) {
            // 跳转到绑定手机页面
            Intent intent = new Intent(activity, SetPhoneActivity.class);
            UiUtils.startActivityWithSlideRight(activity, intent);
        }
    }
}
