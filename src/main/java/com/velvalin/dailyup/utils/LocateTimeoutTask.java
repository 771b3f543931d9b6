/*
 * Runs on the Timer's thread; it only sends a message, so stopLocating and the listener run on the
 * handler's thread instead.
 */
package com.velvalin.dailyup.utils;

import java.util.TimerTask;

/**
 * Timer task of LocationUtils.startLocating(true): posts the timeout message to the handler.
 */
class LocateTimeoutTask extends TimerTask {

    private final LocationUtils locationUtils;

    LocateTimeoutTask(LocationUtils locationUtils) {
        this.locationUtils = locationUtils;
    }

    @Override
    public void run() {
        locationUtils.handler.sendEmptyMessage(LocateHandler.MSG_TIMEOUT);
    }
}
