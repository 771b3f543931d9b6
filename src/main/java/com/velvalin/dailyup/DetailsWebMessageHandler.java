/*
 * Routes messages for the course details web page to actions on its activity. what 1 opens the
 * video player with the RecordInfo from msg.obj under the videoinfo extra. what 2 runs
 * checkWatchPermission on that RecordInfo. Any other value is ignored.
 */
package com.velvalin.dailyup;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.velvalin.dailyup.model.RecordInfo;

class DetailsWebMessageHandler extends Handler {
        
		final ExcellentCourseDetailsWebViewActivity activity;
		
		DetailsWebMessageHandler(ExcellentCourseDetailsWebViewActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {            
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				RecordInfo recordInfo = (RecordInfo)msg.obj;
				Intent intent = new Intent();
				intent.putExtra("videoinfo", recordInfo);
				intent.setClass(activity, VideoViewPlayingActivity.class);
				activity.startActivity(intent);
				break;
			case 2:
				RecordInfo videoInfo = (RecordInfo)msg.obj;
				activity.checkWatchPermission(videoInfo);
				break;
			default:
				break;
			}
		}

	}
