package com.velvalin.baiduplay.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.cyberplayer.core.BVideoView;

/**
 * Runs on the widget's event thread. Message 0 starts playback of the widget's source, first
 * waiting on the widget's lock until the previous playback has completed or failed.
 */
class EventHandler extends Handler {
	final BdVideoViewWidget widget;

	EventHandler(BdVideoViewWidget widget, Looper looper) {
		super(looper);
		this.widget = widget;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != 0) {
			return;
		}
		synchronized (widget.lock) {
			while (widget.playerState != PlayerState.PLAYER_IDLE) {
				try {
					widget.lock.wait();
				} catch (InterruptedException e) {
					return;
				}
			}
		}
		BVideoView videoView = widget.videoView;
		if (videoView == null) {
			return;
		}
		videoView.setVideoPath(widget.playResource);
		// A saved position is used once
		if (widget.lastPosition > 0) {
			videoView.seekTo(widget.lastPosition);
			widget.lastPosition = 0;
		}
		videoView.start();
		widget.isStartPending = false;
		widget.acquireWakeLock();
	}
}
