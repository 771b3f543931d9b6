/*
 * Reacts to the navigation drawer opening on the main screen by recording an event, showing the
 * user tip and refreshing the red dot; slide, state and close events are ignored.
 */
package com.velvalin.dailyup;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.velvalin.dailyup.utils.UrlUtils;

class DrawerStateListener implements DrawerLayout.DrawerListener {
    final MainActivity activity;

    DrawerStateListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onDrawerOpened(View view) {
        UrlUtils.onEvent(activity.getApplicationContext(), "home_navigation_click");
        activity.showUserTip();
        // The flag is reset before updateRedDot is called.
        activity.redDotShown = false;
        activity.updateRedDot();
    }

    public void onDrawerSlide(View view, float slideOffset) {
    }

    public void onDrawerStateChanged(int newState) {
    }

    public void onDrawerClosed(View view) {
    }
}
