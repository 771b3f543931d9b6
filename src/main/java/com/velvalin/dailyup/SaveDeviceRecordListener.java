/*
 * On confirm, records that this device has seen the free-viewing notice. The device-id key maps to
 * the teacher id in the given preferences, so VideoItemClickListener skips the notice for this
 * device next time.
 */
package com.velvalin.dailyup;

import android.content.SharedPreferences;

import com.velvalin.dailyup.widget.JytAlertDialog;

class SaveDeviceRecordListener implements JytAlertDialog.OnConfirmListener {
    final VideoItemClickListener outer;
    final SharedPreferences preferences;

    SaveDeviceRecordListener(VideoItemClickListener outer, SharedPreferences preferences) {
        this.outer = outer;
        this.preferences = preferences;
    }

    @Override
    public void onConfirm() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(outer.activity.selectedId, outer.activity.teacherId);
        editor.commit();
    }
}
