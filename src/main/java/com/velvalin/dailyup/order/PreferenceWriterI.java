/*
 * On confirm, writes the teacher id of the fragment's selectedVideo as a string into the given
 * SharedPreferences under the fragment's userKey; commit writes it synchronously before returning.
 */
package com.velvalin.dailyup.order;

import android.content.SharedPreferences;

import com.velvalin.dailyup.widget.JytAlertDialog;

class PreferenceWriterI implements JytAlertDialog.OnConfirmListener {
    final SchoolVideoFragment fragment;
    final SharedPreferences prefs;

    PreferenceWriterI(SchoolVideoFragment fragment, SharedPreferences sharedPreferences) {
        this.fragment = fragment;
        this.prefs = sharedPreferences;
    }

    @Override
    public void onConfirm() {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString(this.fragment.userKey, "" + this.fragment.selectedVideo.getTeacherId());
        editor.commit();
    }
}
