/*
 * When the dialog is confirmed, sends a logged-in user to the teacher course screen for the
 * video's teacher and any other user to the login screen. Both use a slide-in transition.
 */
package com.velvalin.dailyup;

import android.app.Activity;
import android.content.Intent;

import com.velvalin.dailyup.model.RecordInfo;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UserInfoCache;
import com.velvalin.dailyup.widget.JytAlertDialog;

class TeacherDialogListener implements JytAlertDialog.OnConfirmListener {
		
		final ExcellentCourseDetailsWebViewActivity activity;
		final RecordInfo videoInfo;
		
		TeacherDialogListener(ExcellentCourseDetailsWebViewActivity activity, RecordInfo videoInfo) {
			this.activity = activity;
			this.videoInfo = videoInfo;
		}

		@Override
		public void onConfirm() {
			//用户是否登陆
			if (UserInfoCache.getInstance(activity.context).isLoggedIn()) {
				Intent intent = new Intent(activity.context, TeacherCourseShowActivity.class);
				// The teacher id is parsed from the video's file path. A non-numeric or null value
				// falls back to 0, so "42" gives 42 and "abc" gives 0.
				try {
					intent.putExtra("teacherID", Integer.parseInt(videoInfo.getFilePath()));
				} catch (Exception e) {
					intent.putExtra("teacherID", 0);
				}
				// The video's title and category are passed as the teacher's name and subject.
				intent.putExtra("teacherName", videoInfo.getTitle());
				intent.putExtra("teacherSubject", videoInfo.getCategory());
				UiUtils.startActivityWithSlideRight((Activity)activity.context, intent);
			} else {
				Intent intent = new Intent(activity.context, LoginActivity.class);
				UiUtils.startActivityWithSlideRight((Activity)activity.context, intent);
			}
		}

	}
