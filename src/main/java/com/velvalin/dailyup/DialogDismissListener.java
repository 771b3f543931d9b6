/*
 * Closes the dialog whose button was tapped; LoginRequestCallback uses it for the wrong-password
 * notice.
 */
package com.velvalin.dailyup;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final LoginRequestCallback outer;

    DialogDismissListener(LoginRequestCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
