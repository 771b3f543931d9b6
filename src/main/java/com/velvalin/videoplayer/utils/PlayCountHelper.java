/*
 * Tracks playback time on the shared video-play stopwatch from TimerRegistry. While a
 * once-per-second heartbeat runs, it reports a continue-play event whenever the elapsed whole
 * seconds are a positive multiple of the configured heartbeat unit. start begins the heartbeat and
 * the stopwatch. stop halts the heartbeat and pauses the stopwatch, keeping its total. finish
 * halts the heartbeat and drains the stopwatch to zero. One lazily created instance keeps the
 * context from the first getInstance call.
 */
package com.velvalin.videoplayer.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.velvalin.videoplayer.VDVideoViewController;

/**
 * 统计播放相关的任务
 */
public class PlayCountHelper {
    private static final String TAG = "StaticPlayCountHelper";

    private static PlayCountHelper instance = null;

    private Context context = null;
    private HeartbeatHandler heartbeat;

    private PlayCountHelper(Context context) {
        this.heartbeat = new HeartbeatHandler();
        this.context = context;
    }

    /**
     * This is not synchronized. The Handler created here binds to the Looper of the calling
     * thread, so the first call needs a thread that has one.
     */
    public static PlayCountHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PlayCountHelper(context);
        }
        return instance;
    }

    private TimerRegistry.Stopwatch getTimer() {
        return TimerRegistry.getTimer(TimerRegistry.VIDEO_PLAY_TAG);
    }

    private long toSeconds(long millis) {
        return millis / 1000;
    }

    private void startTimer() {
        heartbeat.startBeat();
    }

    private void stopTimer() {
        heartbeat.stopBeat();
    }

    public void start() {
        startTimer();
        getTimer().start();
    }

    public void stop() {
        stopTimer();
        getTimer().stop();
    }

    public void finish() {
        stopTimer();
        getTimer().takeElapsed();
    }

    class HeartbeatHandler extends Handler {
        private boolean running = false;
        private static final int MSG_HEARTBEAT = 0;

        private final int heartbeatUnit;

        private static final int HEARTBEAT_INTERVAL = 1000;

        @SuppressWarnings("static-access")
        public HeartbeatHandler() {
            heartbeatUnit = AppConfig.getInstance().getHeartbeatUnit();
        }

        private synchronized void setRunning(boolean running) {
            this.running = running;
        }

        private synchronized boolean isRunning() {
            return running;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isRunning()) {
                removeCallbacksAndMessages(null);
                return;
            }
            // The next tick is queued before the check runs, so beats keep coming each second
            // until stopBeat clears the queue.
            sendEmptyMessageDelayed(MSG_HEARTBEAT, HEARTBEAT_INTERVAL);
            checkHeartbeat();
        }

        private void startBeat() {
            if (!isRunning()) {
                setRunning(true);
                LogUtil.debug(TAG, "start");
                sendEmptyMessage(MSG_HEARTBEAT);
            }
        }

        private void stopBeat() {
            setRunning(false);
            LogUtil.debug(TAG, "stop");
            removeCallbacksAndMessages(null);
        }

        private void checkHeartbeat() {
            LogUtil.debug(TAG, "checkIfHeartBeat");

            // With a unit of 60, 120500 ms gives 120 s, quotient 2 and remainder 0, so a report is
            // sent. At 61 s the remainder is 1, so nothing is sent. At 0 s the quotient check
            // blocks a report.
            int duration = (int)toSeconds(getTimer().getElapsed());
            int quotient = duration / heartbeatUnit;
            int remainder = duration % heartbeatUnit;
            LogUtil.debug(TAG,"quotient = " + quotient + "; remainder = " + remainder);

            LogUtil.debug(TAG, "It's a heartbeating, duration:"
                    + duration);
            if (quotient > 0 && remainder == 0 && isVideoPlaying()) {
                PlayStatReporter.reportContinuePlay(context);
            }
        }

        private boolean isVideoPlaying() {
            VDVideoViewController controller = VDVideoViewController.getInstance(context);
            return controller != null && controller.isPlaying();
        }
    }
}
