/*
 * Item click handler for the list dialog: it passes the clicked row position to the listener
 * first, then dismisses the dialog if it is still showing, so a null dialog only skips the
 * dismissal.
 */
package com.velvalin.dailyup.utils;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

final class ItemClickDismissListener implements AdapterView.OnItemClickListener {
    final UiUtils.OnItemSelectListener listener;
    final Dialog dialog;

    ItemClickDismissListener(UiUtils.OnItemSelectListener listener, Dialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int which,
            long id) {
        listener.onItemSelected(which);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
