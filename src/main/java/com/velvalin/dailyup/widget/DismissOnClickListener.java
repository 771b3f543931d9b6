/*
 * Click handler that only dismisses its JytAlertDialog, skipping the call when the dialog is null
 * or no longer showing.
 */
package com.velvalin.dailyup.widget;

import android.view.View;

final class DismissOnClickListener implements View.OnClickListener {
	
    final JytAlertDialog dialog;

    DismissOnClickListener(JytAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override public void onClick(View view) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
