/*
 * Restyles the details title bar on each scroll callback. When y is below scrollY, it sets
 * showTitleGreen and applies the transparent title; otherwise it clears the flag and applies the
 * green title.
 */
package com.velvalin.dailyup;

import com.velvalin.dailyup.widget.JytScrollView;

class ScrollListener implements JytScrollView.ScrollHeadListener {
    final WorkRoomsDetailsActivity activity;

    ScrollListener(WorkRoomsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(int y, int scrollY) {
        if (y < scrollY) {
            activity.showTitleGreen = true;
            activity.setTitleTransparent();
        } else {
            activity.showTitleGreen = false;
            activity.setTitleGreen();
        }
    }
}
