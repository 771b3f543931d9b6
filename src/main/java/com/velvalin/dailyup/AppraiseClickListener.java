/*
 * Forwards a click to the activity's handler, which then runs the activity's scroll runnable after
 * this click handler has returned.
 */
package com.velvalin.dailyup;

import android.view.View;

class AppraiseClickListener implements View.OnClickListener {
    final AppraiseActivity activity;

    AppraiseClickListener(AppraiseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handler.post(activity.scrollRunnable);
    }
}
