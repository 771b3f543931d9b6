/*
 * Handles two message codes for WorkRoomDetailFragment. Code 2 arrives each second while video
 * plays, sent by PlayStatusChecker; after ten ticks it sends the play-history request once,
 * guarded by the fragment's requested flag. Code 3 reads the player state and, if it is playing,
 * pauses it and clears paused.
 */
package com.velvalin.dailyup.order;

import android.os.Handler;
import android.os.Message;

import com.velvalin.dailyup.dataprovider.VideoPlayHistoryProvider;

class WorkRoomHandler extends Handler{

    final WorkRoomDetailFragment fragment;

    WorkRoomHandler(WorkRoomDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 2:
                // Ticks 1 to 10 raise retryCount from 0 to 10, and tick 11 sends the request;
                // later ticks reach the else branch and change nothing.
                if (fragment.retryCount == 10 && !fragment.requested) {
                    fragment.requested = true;
                    VideoPlayHistoryProvider.loadVideoPlayHistory(
                            fragment.getActivity(), fragment.httpUtils,
                            fragment.teacherId + "", 1, "");
                } else {
                    if (fragment.retryCount < 10) {
                        fragment.retryCount++;
                    }
                }
                break;
            case 3:
                if (fragment.videoView != null) {
                    fragment.playing = fragment.videoView.getIsPlaying();
                    com.lidroid.xutils.util.LogUtils.d("status playing flag:"
                            + fragment.playing);
                    com.lidroid.xutils.util.LogUtils.d("status playing:"
                            + fragment.videoView.getPlayerStatus());
                    if (fragment.playing) {
                        fragment.videoView.onPause();
                        fragment.paused = false;
                    }
                }
                break;
        }
    }

}
