/*
 * Receives the result of an update check and takes no action on it.
 */
package com.velvalin.dailyup;

import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

class UpdateReturnedListener implements UmengUpdateListener {
    final MainActivity activity;

    UpdateReturnedListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onUpdateReturned(int i, UpdateResponse updateInfo) {
    }
}
