/*
 * Positive-button handler for the download receiver's dialog: it closes the activity's dialog
 * first, then asks that receiver to install the downloaded APK.
 */
package com.velvalin.dailyup;

import android.content.DialogInterface;

import com.velvalin.dailyup.utils.UiUtils;

class ConfirmClickListener implements DialogInterface.OnClickListener {

    final WebViewActivity.DownloadReceiver callback;

    ConfirmClickListener(WebViewActivity.DownloadReceiver callback) {
        this.callback = callback;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        UiUtils.dismissDialogSafely(callback.activity.dialog);
        callback.installApk();
    }
}
