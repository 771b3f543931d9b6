/*
 * Sets the static SettingActivity.hasUpdate flag when the update dialog button is pressed,
 * whichever button index arrives.
 */
package com.velvalin.dailyup;

import com.umeng.update.UmengDialogButtonListener;

class UpdateDialogConfirmListener implements UmengDialogButtonListener {
    final MainActivity activity;

    UpdateDialogConfirmListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(int i) {
        SettingActivity.hasUpdate = true;
    }

}
