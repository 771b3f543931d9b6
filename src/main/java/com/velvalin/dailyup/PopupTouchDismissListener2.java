/*
 * Dismisses the quick popup window as soon as the view it is attached to is touched.
 */
package com.velvalin.dailyup;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

class PopupTouchDismissListener2 implements View.OnTouchListener {
    final MainActivity activity;
    final PopupWindow quickWindow;

    PopupTouchDismissListener2(MainActivity activity, PopupWindow window) {
        this.activity = activity;
        quickWindow = window;
    }

    public boolean onTouch(View view, MotionEvent event) {
        quickWindow.dismiss();
        // False means the touch is not consumed and normal handling of the event continues.
        return false;
    }

}
