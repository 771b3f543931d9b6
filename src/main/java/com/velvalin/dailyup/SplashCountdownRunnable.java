/*
 * Raises SplashActivity.splashStage once a second until it equals 3, then sends message 4 to the
 * activity's handler and exits. If activity.offline becomes true first, it exits without sending
 * anything.
 */
package com.velvalin.dailyup;

class SplashCountdownRunnable implements Runnable {
    
    final SplashActivity activity;
    
    SplashCountdownRunnable(SplashActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        while (true) {

            if (!activity.offline) {
                if (activity.splashStage != 3) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // SplashDataCallback reads splashStage to decide whether its reply arrived too
                    // late.
                    activity.splashStage++;
                } else {
                    if (activity.handler != null) {
                        activity.handler.sendEmptyMessage(4);
                    }
                    break;
                }
            } else {
                break;
            }
        }
    }
}
