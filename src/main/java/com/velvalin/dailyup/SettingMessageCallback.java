/*
 * Acts on message codes 1 and 2, the same codes that SettingCacheClearWatcher and
 * SettingClearCacheTask send to SettingActivity.handler. Code 1 reports the cleared cache and code
 * 2 refreshes the version info.
 */
package com.velvalin.dailyup;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;

class SettingMessageCallback implements Handler.Callback {
    final SettingActivity activity;
    
    SettingMessageCallback(SettingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            UiUtils.showToastResource(activity, R.string.clear_sucess);
            UrlUtils.onEvent(activity.getApplicationContext(), "settings_clear_succeed");
            // The cast requires clearCacheIcon's background to be an AnimationDrawable; the
            // animation is stopped and the icon hidden before the cache size is recomputed.
            AnimationDrawable drawable = (AnimationDrawable) activity.clearCacheIcon.getBackground();
            if (drawable.isRunning()) {
                drawable.stop();
            }
            activity.clearCacheIcon.setVisibility(View.GONE);
            activity.refreshCacheSize();
            
            break;
        
        case 2:
            activity.refreshVersionInfo();
            break;
        
        default:
            break;
        
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }
}
