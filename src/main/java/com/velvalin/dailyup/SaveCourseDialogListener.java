/*
 * When the dialog is confirmed, stores the video's file path in the activity's shared preferences
 * under the key given at construction.
 */
package com.velvalin.dailyup;

import android.content.SharedPreferences;

import com.velvalin.dailyup.model.RecordInfo;
import com.velvalin.dailyup.widget.JytAlertDialog;

class SaveCourseDialogListener implements JytAlertDialog.OnConfirmListener {
		
		final ExcellentCourseDetailsWebViewActivity activity;
		final String key;
		final RecordInfo videoInfo;

		SaveCourseDialogListener(ExcellentCourseDetailsWebViewActivity activity, String key, RecordInfo videoInfo) {
			this.activity = activity;
			this.key = key;
			this.videoInfo = videoInfo;
		}

		@Override
		public void onConfirm() {
			SharedPreferences.Editor editor = activity.prefs.edit();
			editor.putString(key, videoInfo.getFilePath());
			// commit writes to storage synchronously before returning, so the value is saved by
			// the time onConfirm ends.
			editor.commit();
		}

	}
