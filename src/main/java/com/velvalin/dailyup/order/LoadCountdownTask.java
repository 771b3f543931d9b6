/*
 * Runs on its own thread as the load timeout. It counts the fragment's shared elapsedSeconds up to
 * 30 and then posts message 4, which MainHandler handles as a refresh timeout.
 */
package com.velvalin.dailyup.order;

class LoadCountdownTask implements Runnable {
    final MainFragment fragment;

    LoadCountdownTask(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // 30 ticks of 500 ms before the load is reported as timed out
        while (this.fragment.elapsedSeconds < 30) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            ++this.fragment.elapsedSeconds;
        }
        if (this.fragment.elapsedSeconds == 30){
            this.fragment.handler.sendEmptyMessage(4);
        }
    }
}
