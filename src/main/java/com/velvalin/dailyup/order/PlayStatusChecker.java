/*
 * Polls the shared video controller while the work-room video plays. Each run that finds the
 * player playing sends message 2 to the fragment's handler, which counts toward the play-history
 * request, and reposts itself one second later.
 */
package com.velvalin.dailyup.order;

import com.velvalin.videoplayer.VDVideoViewController;

class PlayStatusChecker implements Runnable {

    final WorkRoomDetailFragment fragment;

    PlayStatusChecker(WorkRoomDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.videoController = VDVideoViewController
                .getInstance(fragment.getActivity());
        // 播放中时每秒计数一次并继续检查
        if (fragment.videoController != null) {
            if (fragment.videoController.player
                    .isPlaying()) {
                fragment.handler.sendEmptyMessage(2);
                fragment.handler.postDelayed(fragment.playStatusRunnable,
                        1000L);
            }

        }
    }

}
