/*
 * Forwards each message this handler receives to the owning activity's handleMessage hook;
 * BaseActivity3.onDestroy clears any still queued.
 */
package com.velvalin.dailyup.base;

import android.os.Handler;
import android.os.Message;

class ActivityHandler extends Handler {
    final BaseActivity3 activity;
    
    ActivityHandler(BaseActivity3 activity) {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        activity.handleMessage(msg);
    }

}
