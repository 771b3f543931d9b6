/*
 * Closes the activity's payDialog through UiUtils when a dialog button is tapped, ignoring which
 * dialog and which button sent the click.
 */
package com.velvalin.dailyup;

import android.content.DialogInterface;

import com.velvalin.dailyup.utils.UiUtils;

class ProgressDismissListener implements DialogInterface.OnClickListener {
    final KnowledgeDocListActivity activity;

    ProgressDismissListener(KnowledgeDocListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UiUtils.dismissDialogSafely(activity.payDialog);
    }
}
