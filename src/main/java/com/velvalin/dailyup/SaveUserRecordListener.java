/*
 * On confirm, records that the signed-in user has seen the free-viewing notice. The userId_ key
 * maps to the teacher id in the given preferences, so VideoItemClickListener skips the notice for
 * this user next time.
 */
package com.velvalin.dailyup;

import android.content.SharedPreferences;

import com.velvalin.dailyup.widget.JytAlertDialog;

class SaveUserRecordListener implements JytAlertDialog.OnConfirmListener {
    final VideoItemClickListener outer;
    final SharedPreferences preferences;

    SaveUserRecordListener(VideoItemClickListener outer, SharedPreferences preferences) {
        this.outer = outer;
        this.preferences = preferences;
    }

    @Override
    public void onConfirm() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(outer.activity.pendingTeacher, outer.activity.teacherId);
        editor.commit();
    }
}
