/*
 * Scrolls the scroll view to its bottom. The offset is the content's measured height minus the
 * visible height, so 1500 − 1000 scrolls to 500.
 */
package com.velvalin.dailyup;

class AppraiseScrollRunnable implements Runnable {
    final AppraiseActivity activity;

    AppraiseScrollRunnable(AppraiseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int offset = activity.contentLayout2.getMeasuredHeight()
                - activity.scrollView.getHeight();
        // When the content fits in the view the offset is zero or negative, and the scroll
        // position is left alone.
        if (offset > 0) {
            activity.scrollView.scrollTo(0, offset);
        }
    }
}
