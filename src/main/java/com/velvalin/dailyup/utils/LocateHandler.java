/*
 * Runs on the thread whose Looper was current when it was built, and reads the package-private
 * locating and timeoutListener fields of LocationUtils.
 */
package com.velvalin.dailyup.utils;

import android.os.Handler;
import android.os.Message;

/**
 * Handles the timeout message (what 2) of LocationUtils: if no fix has been taken by then,
 * locating stops and the timeout listener is told.
 */
class LocateHandler extends Handler {

    static final int MSG_TIMEOUT = 2;

    private final LocationUtils locationUtils;

    LocateHandler(LocationUtils locationUtils) {
        this.locationUtils = locationUtils;
    }

    @Override
    public void handleMessage(Message msg) {
        // Other message codes are ignored; the stop happens only while locating is false.
        if (msg.what == MSG_TIMEOUT && !locationUtils.locating) {
            locationUtils.stopLocating();
            if (locationUtils.timeoutListener != null) {
                locationUtils.timeoutListener.onTimeout();
            }
        }
    }
}
