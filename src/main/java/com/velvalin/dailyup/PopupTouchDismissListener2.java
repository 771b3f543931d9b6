package com.velvalin.dailyup;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

class PopupTouchDismissListener2 implements View.OnTouchListener {
    final MainActivity activity;
    final PopupWindow quickWindow;

    PopupTouchDismissListener2(MainActivity mainactivity, PopupWindow popupwindow) {
        activity = mainactivity;
        quickWindow = popupwindow;
    }

    /**
     * Any touch closes this popup; false lets the view still handle the event.
     */
    public boolean onTouch(View view, MotionEvent motionevent) {
        quickWindow.dismiss();
        return false;
    }

}
