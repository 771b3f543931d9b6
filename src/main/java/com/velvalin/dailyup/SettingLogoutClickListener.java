/*
 * Performs logout when the confirm button of SettingActivity's logout dialog is pressed. It blanks
 * the token and the stats user id, closes the activity's database, and resets the cached user info
 * through UserInfoCache. It then refreshes the login state, broadcasts ContentHolder("out") on
 * EventBus, logs the succeed event and finishes the activity.
 */
package com.velvalin.dailyup;

import android.content.DialogInterface;

import de.greenrobot.event.EventBus;

import com.velvalin.dailyup.event.ContentHolder;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.utils.UserInfoCache;
import com.velvalin.eventbus.StatsTracker;
import com.velvalin.videoplayer.utils.AppConfig;

class SettingLogoutClickListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;
    
    SettingLogoutClickListener(SettingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        UiUtils.dismissDialogSafely(activity.logoutDialog);
        AppConfig.getInstance().setToken("");
        StatsTracker.getInstance().setUserId("");
        activity.closeDatabase();
        UserInfoCache.getInstance(activity.getApplicationContext()).resetUserInfoKeepingFields(activity.getApplicationContext());
        activity.refreshLoginState();
        EventBus.getDefault().post(new ContentHolder("out"));
        UrlUtils.onEvent(activity.getApplicationContext(), "settings_logout_succeed");
        activity.finish();
    }
}
