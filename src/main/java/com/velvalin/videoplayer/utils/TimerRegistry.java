/*
 * Keeps named stopwatches in a static map, creating each one on first request. They measure
 * running time on SystemClock.elapsedRealtime, so wall-clock changes do not skew them. Each
 * Stopwatch adds every start-to-stop segment into a total that getElapsed reads and takeElapsed
 * drains.
 */
package com.velvalin.videoplayer.utils;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * 记时器
 */
public class TimerRegistry {

    public static final String VIDEO_PLAY_TAG = "com.velvalin.app.tag.video_play";

    private static Map<String, Stopwatch> timers = new HashMap<String, Stopwatch>();

    /**
     * Every caller asking for the same tag shares one instance. The map is not synchronized.
     */
    public static Stopwatch getTimer(String tag) {
        if (timers.get(tag) == null) {
            timers.put(tag, new Stopwatch());
        }
        return timers.get(tag);
    }

    /**
     * 计时器不受系统时钟变化影响
     */
    public static long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    public static class Stopwatch {
        private boolean running = false;

        private long startTime;
        private long lastStop;
        private long accumulated;

        private int count = 0;

        public void reset() {
            running = false;
            startTime = 0;
            lastStop = 0;
            accumulated = 0;
            start();
        }

        public void start() {
            if (!running) {
                running = true;
                startTime = elapsedRealtime();
            }
        }

        public void stop() {
            if (running) {
                running = false;
                count++;
                // If the watch is started at 1000 ms and stopped at 4000 ms, this adds 3000. A
                // later start at 10000 read by getElapsed at 12000 then gives 5000.
                accumulated += currentSegment();
                lastStop = elapsedRealtime();
            }
        }

        /**
         * Returns the total including any running segment, then stops the watch and zeroes the
         * total and lastStop. The count is left unchanged.
         */
        public long takeElapsed() {
            long ret = accumulated;
            if (running) {
                ret += currentSegment();
                running = false;
            }
            accumulated = 0;
            lastStop = 0;
            return ret;
        }

        public long getElapsed() {
            return running ? accumulated + currentSegment() : accumulated;
        }

        public long getLastStop() {
            return lastStop;
        }

        private long currentSegment() {
            return elapsedRealtime() - startTime;
        }
    }
}
