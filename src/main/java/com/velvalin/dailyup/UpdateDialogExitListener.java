/*
 * On an update dialog button press, marks that an update exists, records that it was skipped, and
 * closes every activity through the application, whatever the button index.
 */
package com.velvalin.dailyup;

import com.umeng.update.UmengDialogButtonListener;

class UpdateDialogExitListener implements UmengDialogButtonListener {
    final MainActivity activity;

    UpdateDialogExitListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(int i) {
        SettingActivity.hasUpdate = true;
        activity.updateSkipped = true;
        switch (i) {
            case 5:
                break;
            default:
                break;
        }
        DailyUpApplication.finishAllActivities();
    }

}
