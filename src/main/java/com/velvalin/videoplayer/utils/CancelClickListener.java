/*
 * Handles the cancel button of the mobile-data dialog by running the owner's onCancel, then
 * dismissing the shared static dialog and clearing it.
 */
package com.velvalin.videoplayer.utils;

import android.view.View;

class CancelClickListener implements android.view.View.OnClickListener {
    final MobileDataDialog owner;

    CancelClickListener(MobileDataDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onCancel();
        MobileDataDialog.dialog.dismiss();
        MobileDataDialog.dialog = null;
    }
}
