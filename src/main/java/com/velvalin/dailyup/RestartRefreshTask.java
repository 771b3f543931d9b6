/*
 * Relayouts WorkRoomsDetailsActivity's contentPager from a task that may run off the UI thread.
 */
package com.velvalin.dailyup;

/**
 * Runs half a second after the studio screen restarts: lays out the pager again on the UI thread.
 */
class RestartRefreshTask implements Runnable {
    final WorkRoomsDetailsActivity activity;

    RestartRefreshTask(WorkRoomsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // requestLayout touches a view, so it is posted to the UI thread rather than run on the
        // caller's thread.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                activity.contentPager.requestLayout();
            }
        });
    }
}
