/*
 * Fetches the VDVideoViewController and stores it on StarTeacherMessageActivity. Only while its
 * video view is playing, it sends message 2 to the activity's handler and schedules
 * seekToStartTask one second later.
 */
package com.velvalin.dailyup;

import com.velvalin.videoplayer.VDVideoViewController;

class TeacherVideoCheckRunnable implements Runnable {
    final StarTeacherMessageActivity activity;

    TeacherVideoCheckRunnable(StarTeacherMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.videoController = VDVideoViewController.getInstance(activity);
        if (activity.videoController != null && activity.videoController.videoView.isPlaying()) {
            activity.handler.sendEmptyMessage(2);
            activity.handler.postDelayed(activity.seekToStartTask, 1000);
        }
    }
}
