/*
 * Holds the listener interfaces a screen hands to the controller, one per kind of event: back,
 * player state, controls visibility and retry. The private constructor means the class is never
 * created and serves only as their namespace.
 */
package com.velvalin.videoplayer;

import com.velvalin.videoplayer.model.VideoInfo;

/**
 * 控制器回调: the callbacks a screen adds to its VDVideoViewController.
 */
public final class VDVideoViewListeners {

	private VDVideoViewListeners() {
	}

	/**
	 * The player's back button was tapped.
	 */
	public interface OnBackCloseListener {
		void onBackClose();
	}

	/**
	 * Player state changes. onAudioChanged and onLockChanged belong to controls this player does
	 * not have and are not reported.
	 */
	public interface OnControllerStateListener {
		void onPlayStart();

		void onPlayerPause();

		void onPlayerResume();

		void onSeekTo(long position);

		void onFullScreenChanged(boolean full);

		void onControlsShow();

		void onControlsHide();

		void onPlayerReady();

		void onAudioChanged(boolean enabled);

		void onLockChanged(boolean locked);

		/**
		 * The item is a model.VideoInfo, so its fields and getPlayPath follow that class and its
		 * base info.VideoInfo.
		 */
		void onVideoSwitched(VideoInfo info);

		void onPlayerTouch();
	}

	public interface OnControlsVisibilityListener {
		void onControlsVisibilityChanged(boolean visible, boolean animation);
	}

	/**
	 * The error tip was tapped; the player plays the current item again.
	 */
	public interface OnRetryListener {
		void onRetry();
	}
}
