/*
 * Starts registration by calling submitRegister on a click. RegisterEditorActionListener makes the
 * same call from the keyboard's Next action.
 */
package com.velvalin.dailyup;

import android.view.View;

class RegisterClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    RegisterClickListener(RegisterActivity registerActivity) {
        this.activity = registerActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.submitRegister();
    }
}
