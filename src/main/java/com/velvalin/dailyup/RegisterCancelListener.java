/*
 * Cancels the register offer from a failed login. It dismisses the prompt, clears the password and
 * puts focus back on the user name field. The activity then shows the keyboard after a delay.
 */
package com.velvalin.dailyup;

import android.content.DialogInterface;

import com.velvalin.dailyup.utils.UiUtils;

class RegisterCancelListener implements DialogInterface.OnClickListener {
    final LoginRequestCallback outer;

    RegisterCancelListener(LoginRequestCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UiUtils.dismissDialogSafely(outer.activity.alertDialog);
        // 界面初始化
        outer.activity.passwordInput.setText("");
        // Makes the field focusable before requestFocus, since requestFocus does not give focus to
        // a view that cannot take it.
        outer.activity.userNameInput.setFocusableInTouchMode(true);
        outer.activity.userNameInput.setFocusable(true);
        outer.activity.userNameInput.requestFocus();
        outer.activity.showKeyboardDelayed(outer.activity.userNameInput);
    }
}
