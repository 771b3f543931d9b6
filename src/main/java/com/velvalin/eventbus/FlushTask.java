/*
 * TimerTask that, on each tick of EventStore's timer, asks the store whether the cached events are
 * due for upload.
 */
package com.velvalin.eventbus;

import java.util.TimerTask;

class FlushTask extends TimerTask {
    final EventStore store;

    FlushTask(EventStore store) {
        this.store = store;
    }

    @Override
    public void run() {
        store.flushIfIntervalElapsed();

    }
}
