/*
 * Posted by LayoutChangeCallback. It reaches the details activity through that listener and
 * requests a new layout of its content pager.
 */
package com.velvalin.dailyup;

class RequestLayoutRunnable  implements Runnable {

    final LayoutChangeCallback listener;
    RequestLayoutRunnable(LayoutChangeCallback listener){
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.contentPager.requestLayout();
    }
}
