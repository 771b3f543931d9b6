/*
 * Handles the download button of KnowledgeDocListActivity's dialog: closes the dialog, then asks
 * the platform for the app market's main activity.
 */
package com.velvalin.dailyup;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;

import com.velvalin.dailyup.utils.UiUtils;

/**
 * "去下载" of the no-app dialog: closes it and opens the app store, where the user can get an app
 * that opens the document.
 */
class GoToStoreListener implements DialogInterface.OnClickListener {
    final KnowledgeDocListActivity activity;

    GoToStoreListener(KnowledgeDocListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is closed before the store is opened, so it is gone by the time the user
        // returns.
        UiUtils.dismissDialogSafely(activity.payDialog);
        // makeMainSelectorActivity builds an intent for the main screen of whatever app declares
        // the market category.
        Intent intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_MARKET);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
