package com.velvalin.dailyup;

import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

class UpdateReturnedListener implements UmengUpdateListener {
    final MainActivity activity;

    UpdateReturnedListener(MainActivity mainactivity) {
        activity = mainactivity;
    }

    /**
     * The update check result and response are not inspected here.
     */
    public void onUpdateReturned(int i, UpdateResponse updateresponse) {
    }
}
