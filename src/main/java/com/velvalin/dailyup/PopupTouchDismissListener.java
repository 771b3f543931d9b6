/*
 * Closes the popup window on any touch of the view it is attached to.
 */
package com.velvalin.dailyup;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

class PopupTouchDismissListener implements View.OnTouchListener {
    final MainActivity activity;
    final PopupWindow popWinHW;

    PopupTouchDismissListener(MainActivity activity, PopupWindow window) {
        this.activity = activity;
        popWinHW = window;
    }

    public boolean onTouch(View view, MotionEvent event) {
        popWinHW.dismiss();
        // Returning false leaves the touch unconsumed, so the view still handles it normally.
        return false;
    }

}
