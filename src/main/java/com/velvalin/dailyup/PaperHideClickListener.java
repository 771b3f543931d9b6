/*
 * Click handler that hides the activity's gestureLayout guide overlay by setting it GONE, so it
 * takes no space and gets no touches.
 */
package com.velvalin.dailyup;

import android.view.View;

/**
 * 同步练习 --> 新手引导点击消失监听
 */
class PaperHideClickListener implements View.OnClickListener {
    final PaperDetailsActivity activity;

    PaperHideClickListener(PaperDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.gestureLayout.setVisibility(View.GONE);
    }
}
