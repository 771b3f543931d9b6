/*
 * Background task that checks every 500 ms whether SettingActivity's securityLayout is shown. Once
 * it is, the task sends message 2 to the activity's handler and sets isRefreshing, which ends the
 * loop.
 */
package com.velvalin.dailyup;

import android.app.Activity;
import android.os.Message;

import com.velvalin.dailyup.utils.BaseAsyncTask;

class SettingClearCacheTask extends BaseAsyncTask<String, String, String, Activity> {
    
    final SettingActivity activity;
    
    SettingClearCacheTask(SettingActivity activity, Activity context) {
        super(context);
        this.activity = activity;
    }
    
    @Override
    protected String runInBackground(Activity context, String... args) {
        // If isRefreshing is already true when the task starts, the loop never runs and no message
        // is sent; the result is null either way.
        while(!activity.isRefreshing){
            try {
                if(activity.securityLayout!=null&&activity.securityLayout.isShown()){
                    Message msg = activity.handler.obtainMessage();
                    msg.what = 2;
                    activity.handler.sendMessage(msg);
                    activity.isRefreshing = true;
                }
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    
}
