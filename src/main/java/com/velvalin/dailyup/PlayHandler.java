/*
 * Counts message-2 ticks from PlayProgressTask in the activity's playState, up to 10. When
 * playState is 10 and flagUnused is false, it may update the micro class play record, then sets
 * flagUnused so this runs only once, and loads the play history. For example, starting from 0, the
 * eleventh tick does this work.
 */
package com.velvalin.dailyup;

import android.os.Handler;
import android.os.Message;

import com.velvalin.dailyup.dataprovider.VideoPlayHistoryProvider;

class PlayHandler extends Handler {
	final VideoViewPlayingActivity activity;

	PlayHandler(VideoViewPlayingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 2:
			if (activity.playState == 10 && !activity.flagUnused) {
				if (activity.getIntent().getBooleanExtra("flag", false)) {
					VideoPlayHistoryProvider.updateMicroClassPlay(activity,
							activity.httpUtils, activity.teacherId,
							activity.specialId, activity.videoId);
				}
				activity.flagUnused = true;
				VideoPlayHistoryProvider.loadVideoPlayHistory(activity,
						activity.httpUtils, activity.teacherId, 2,
						activity.videoId);
			} else if (activity.playState < 10) {
				activity.playState++;
			}
			break;
		default:
			break;
		}
	}
}
