/*
 * Forwards a click to toggleFilter with the static pendingPosition, a field shared by every
 * PapersActivity instance.
 */
package com.velvalin.dailyup;

import android.view.View;

class PapersClickListener implements View.OnClickListener {
    final PapersActivity activity;

    PapersClickListener(PapersActivity papersActivity) {
        this.activity = papersActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.toggleFilter(PapersActivity.pendingPosition);
    }
}
