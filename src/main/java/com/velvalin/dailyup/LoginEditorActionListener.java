/*
 * Lets the keyboard's Done action submit the login form: it hides the soft keyboard and then calls
 * the activity's submitLogin.
 */
package com.velvalin.dailyup;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class LoginEditorActionListener implements TextView.OnEditorActionListener {
    final LoginActivity activity;
    LoginEditorActionListener(LoginActivity activity) {
        this.activity = activity;
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            activity.submitLogin();
            handled = true;
        }
        // Returning false for any other action leaves that action to the default editor handling.
        return handled;
    }
}
