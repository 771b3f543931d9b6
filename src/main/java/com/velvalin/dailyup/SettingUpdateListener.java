/*
 * Receives the result of an update check started from SettingActivity. It dismisses the progress
 * dialog, then, only while the activity is alive, shows the update dialog or a toast.
 */
package com.velvalin.dailyup;

import com.velvalin.dailyup.utils.UiUtils;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

class SettingUpdateListener implements UmengUpdateListener {
    final SettingActivity activity;
    
    SettingUpdateListener(SettingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
        UiUtils.dismissDialogSafely(activity.progressDialog);
        if (UiUtils.isActivityAlive(activity)) {
            // Any status other than 0, 1 and 3 is ignored with no message to the user.
            switch (updateStatus) {
            case 0: // has update
                UmengUpdateAgent.showUpdateDialog(activity.getApplicationContext(), updateInfo);
                break;
            case 1: // has no update
                UiUtils.showToastResource(activity, R.string.uddate);
                break;
            case 3: // time out
                UiUtils.showToastResource(activity, R.string.net_fail);
                break;
            
            default:
                break;
            }
        }
    }
}
