/*
 * Handles the confirm button of the mobile-data dialog by running the owner's onContinue, then
 * dismissing the shared static dialog and clearing it.
 */
package com.velvalin.videoplayer.utils;

import android.view.View;

class ConfirmClickListener implements android.view.View.OnClickListener {
    final MobileDataDialog owner;

    ConfirmClickListener(MobileDataDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onContinue();
        MobileDataDialog.dialog.dismiss();
        MobileDataDialog.dialog = null;
    }
}
