/*
 * Applies the widget's UI updates on the main thread, one message number per update. The progress,
 * event-timer and error paths post here from other threads, and each case reads or changes the
 * widget's views and state directly. Messages that need the player read its current view and skip
 * quietly when the view is gone.
 */
package com.velvalin.baiduplay.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.baidu.cyberplayer.core.BVideoView;
import com.velvalin.baiduplay.DrawableRes;

/**
 * The widget's UI messages (its msg* numbers): 1 progress, 2 completion, 3 hide controls,
 * 4 clear the retry layout, 5 buffering, 6 loading done, 7 paused by the user, 8 show controls,
 * 9 network speed text, 10 playback event for the progress recorder (obj: 1 error, 2 completed,
 * 3 finished by the user).
 */
class UiHandler extends Handler {
	final BdVideoViewWidget widget;

	UiHandler(BdVideoViewWidget widget) {
		// Bound to the main looper, so every case may touch views whatever thread sent the
		// message.
		super(Looper.getMainLooper());
		this.widget = widget;
	}

	@Override
	public void handleMessage(Message msg) {
		BVideoView videoView = widget.videoView;
		switch (msg.what) {
		case 1:
			if (videoView != null) {
				// positions are in seconds, as the seek bar and formatTime take them
				int position = videoView.getCurrentPosition();
				int duration = videoView.getDuration();
				// setMax comes before setProgress because the bar clamps progress to its current
				// max: with an old max of 100, a position of 150 in a 300 second clip would show
				// as 100.
				widget.progressBar.setMax(duration);
				widget.progressBar.setProgress(position);
				widget.formatTime(widget.currentTimeText, position);
				widget.formatTime(widget.totalTimeText, duration);
			}
			break;
		case 2:
			widget.playButton.setBackgroundResource(DrawableRes.play_btn_style);
			// Tag 2 marks the overlay as a finished clip, so a tap on it replays rather than
			// retries.
			widget.playFailFinishLayout.setTag(2);
			widget.playText.setText("重播");
			widget.playFailFinishLayout.setVisibility(View.VISIBLE);
			if (widget.playCompleteListener != null) {
				widget.playCompleteListener.onPlayComplete();
			}
			break;
		case 3:
			widget.setControlsVisible(false);
			break;
		case 4:
			widget.playFailFinishLayout.setVisibility(View.GONE);
			break;
		case 5:
			widget.seekBarLayout.setVisibility(View.VISIBLE);
			break;
		case 6:
			widget.seekBarLayout.setVisibility(View.GONE);
			widget.playButton.setEnabled(true);
			break;
		case 7:
			// Only the state changes here; the button images and overlay are left as they are.
			widget.playerState = PlayerState.PLAY_COMPLETION_PAUSE;
			break;
		case 8:
			widget.setControlsVisible(true);
			break;
		case 9:
			// obj must be the already formatted speed text, such as the output of formatSpeed.
			widget.percentText.setText((String) msg.obj);
			break;
		case 10:
			if (widget.progressRecorder != null) {
				// obj must be an Integer event code; the position falls back to 0 once the view is
				// gone.
				widget.progressRecorder.record((Integer) msg.obj,
						videoView == null ? 0 : videoView.getCurrentPosition());
			}
			break;
		default:
			break;
		}
	}
}
