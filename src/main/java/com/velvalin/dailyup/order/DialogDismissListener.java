/*
 * Dialog button handler that sets canLoadMore to true and needsReload to false on the helper's
 * fragment, then closes the dialog.
 */
package com.velvalin.dailyup.order;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final DeleteDialogHelper            host;

    DialogDismissListener(DeleteDialogHelper host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.host.fragment.canLoadMore = true;
        this.host.fragment.needsReload = false;
        dialog.dismiss();
    }
}
