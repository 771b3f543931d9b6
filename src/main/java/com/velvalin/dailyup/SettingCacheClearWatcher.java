/*
 * Polls every two seconds, on whatever thread runs it, until the directory at
 * AppConstants.SNAPPY_DIR no longer exists. It then sends message 1 to SettingActivity's handler
 * and stops.
 */
package com.velvalin.dailyup;

import com.velvalin.dailyup.utils.AppConstants;
import com.velvalin.dailyup.utils.FileUtils;
import com.velvalin.dailyup.utils.UrlUtils;

class SettingCacheClearWatcher implements Runnable {
    
    final SettingActivity activity;
    /**
     * The loop ends only when this is false; here it becomes false only right after message 1 is
     * sent.
     */
    boolean running;
    
    SettingCacheClearWatcher(SettingActivity activity) {
        this.activity = activity;
        this.running = true;
    }
    
    @Override
    public void run() {
        while (running) {
            try {
                Thread.sleep(2000);
                if (!FileUtils.fileExists(AppConstants.SNAPPY_DIR)) {
                    activity.handler.sendEmptyMessage(1);
                    running = false;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                UrlUtils.onEvent(activity.getApplicationContext().getApplicationContext(), "settings_clear_failed");
            }
        }
    }
}
