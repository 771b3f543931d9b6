/*
 * On confirm, stores the current video's file name in the activity's preferences under the given
 * key. commit writes synchronously, so the value is saved before onConfirm returns.
 */
package com.velvalin.dailyup;

import android.content.SharedPreferences;

import com.velvalin.dailyup.widget.JytAlertDialog;

class PreferenceSaveCallback implements JytAlertDialog.OnConfirmListener {


    final WebViewActivity activity;
    final String key;

    PreferenceSaveCallback(WebViewActivity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    @Override
    public void onConfirm() {
        SharedPreferences.Editor editor = activity.prefs.edit();
        editor.putString(key, activity.videoInfo.getFileName());
        editor.commit();
    }
}
