/*
 * Treats the keyboard's Next action as submit. It hides the soft keyboard and calls
 * submitRegister, then returns true to consume the event. Any other action returns false, so
 * default handling continues.
 */
package com.velvalin.dailyup;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class RegisterEditorActionListener implements TextView.OnEditorActionListener {
    final RegisterActivity activity;

    RegisterEditorActionListener(RegisterActivity registerActivity) {
        this.activity = registerActivity;
    }

    @Override
    public boolean onEditorAction(TextView v, int id, KeyEvent e) {
        if (id != EditorInfo.IME_ACTION_NEXT) {
            return false;
        }
        ((InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
        // The keyboard is hidden first, using the window token of the field that fired the action.
        this.activity.submitRegister();
        return true;
    }
}
