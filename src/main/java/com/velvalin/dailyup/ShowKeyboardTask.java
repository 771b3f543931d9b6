/*
 * Asks the input method manager to show the soft keyboard for the given view. As a TimerTask, it
 * runs on the thread of whichever Timer schedules it.
 */
package com.velvalin.dailyup;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ShowKeyboardTask extends TimerTask {
    final LoginActivity activity;
    final View view;

    ShowKeyboardTask(LoginActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }
}
