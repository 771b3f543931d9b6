/*
 * Counts message 2 for StarTeacherMessageActivity. Each one raises retryCount until it reaches 10;
 * the first one after that, while videoPrepared is false, sets the flag and loads play history for
 * the current video. If retryCount starts at 0, messages one to ten count it up and the eleventh
 * triggers the load once.
 */
package com.velvalin.dailyup;

import android.os.Handler;
import android.os.Message;

import com.velvalin.dailyup.dataprovider.VideoPlayHistoryProvider;

class TeacherMessageHandler extends Handler {
    
    final StarTeacherMessageActivity activity;
    
    TeacherMessageHandler(StarTeacherMessageActivity activity) {
        
        super();
        
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 2:
            if (activity.retryCount == 10 && !activity.videoPrepared) {
                activity.videoPrepared = true;
                VideoPlayHistoryProvider.loadVideoPlayHistory(activity, activity.httpUtils, activity.teacherId, 2,
                        activity.videoInfo.getVideoId());
            } else if (activity.retryCount < 10) {
                activity.retryCount++;
            }
            break;
        }
        
    }
}
