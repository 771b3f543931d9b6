/*
 * Waits briefly on a worker thread, then posts message 3 to the fragment's handler, so the
 * handling runs on that handler's thread rather than here.
 */
package com.velvalin.dailyup.order;

/**
 * Started on its own thread when the studio intro resumes after a teacher page was opened: once the
 * player has resumed, message 3 pauses it again and clears the paused flag.
 */
class ResumePlaybackTask implements Runnable {
    final WorkRoomDetailFragment fragment;

    ResumePlaybackTask(WorkRoomDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            // If interrupted, the stack trace is printed and the message is still sent.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (fragment.handler != null) {
            fragment.handler.sendEmptyMessage(3);
        }
    }
}
