/*
 * Negative-button handler for the delete confirmation dialog: it sets the owning fragment's
 * needReload, clears its isLoading and closes the dialog without deleting anything.
 */
package com.velvalin.dailyup.order;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener {
    DeleteClickListener parent;
    CancelDeleteListener(DeleteClickListener parent){
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        parent.fragment.needReload = true;
        parent.fragment.isLoading = false;
        dialogInterface.dismiss();
    }
}
