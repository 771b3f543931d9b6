package com.velvalin.dailyup;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

class PopupTouchDismissListener implements View.OnTouchListener {
    final MainActivity activity;
    final PopupWindow popWinHW;

    PopupTouchDismissListener(MainActivity mainactivity, PopupWindow popupwindow) {
        activity = mainactivity;
        popWinHW = popupwindow;
    }

    /**
     * Any touch closes the popup; returning false leaves the event for the view.
     */
    public boolean onTouch(View view, MotionEvent motionevent) {
        popWinHW.dismiss();
        return false;
    }

}
