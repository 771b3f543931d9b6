/*
 * Tracks a home slide event once per touch gesture that moves. A move marks the gesture and sets
 * userTouched, which stops MainHandler's refocusing, and the release sends the event and clears
 * the mark.
 */
package com.velvalin.dailyup.order;

import android.view.MotionEvent;
import android.view.View;

import com.velvalin.dailyup.utils.UrlUtils;

class SlideTouchListener implements View.OnTouchListener {
    final MainFragment fragment;

    SlideTouchListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                this.fragment.userTouched = true;
                this.fragment.userSliding = true;
                break;
            case MotionEvent.ACTION_UP:
                if (this.fragment.userSliding) {
                    UrlUtils.trackEvent(this.fragment.getActivity().getApplicationContext(), "home_slide");
                    this.fragment.userSliding = false;
                }
                break;
            default:
                break;
        }
        // Returning false leaves the touch to the scroll view, so scrolling is unaffected.
        return false;
    }
}
