/*
 * On confirm, writes the teacher id of the fragment's selectedVideo as a string into the given
 * SharedPreferences under the fragment's deviceId key; commit writes it synchronously before
 * returning.
 */
package com.velvalin.dailyup.order;

import android.content.SharedPreferences;

import com.velvalin.dailyup.widget.JytAlertDialog;

class PreferenceWriterJ implements JytAlertDialog.OnConfirmListener {
    final SchoolVideoFragment fragment;
    final SharedPreferences prefs;

    PreferenceWriterJ(SchoolVideoFragment fragment, SharedPreferences sharedPreferences) {
        this.fragment = fragment;
        this.prefs = sharedPreferences;
    }

    @Override
    public void onConfirm() {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString(this.fragment.deviceId, "" + this.fragment.selectedVideo.getTeacherId());
        editor.commit();
    }
}
