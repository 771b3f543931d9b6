/*
 * Click handler that closes a JytAlertDialog only while it is still showing, then fires the
 * confirm callback; either reference may be null, and a null one is simply skipped.
 */
package com.velvalin.dailyup.widget;

import android.view.View;

final class ConfirmOnClickListener implements View.OnClickListener {
	
    final JytAlertDialog dialog;
    final JytAlertDialog.OnConfirmListener callback;

    ConfirmOnClickListener(JytAlertDialog dialog, JytAlertDialog.OnConfirmListener callback) {
        this.dialog   = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (callback != null) {
            callback.onConfirm();
        }
    }
}
