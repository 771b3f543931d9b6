/*
 * Lets a screen reach the player of its VDVideoView through a static map from the view's Context
 * to one controller. VDVideoView creates the entry in its constructor and removes it on
 * release(false). Meanwhile the view reads the shared PlayerState and calls the listener sets on
 * play, prepare, seek, touch, retry and full-screen changes. The controller's own methods forward
 * to the view, so calls from a screen and from the view's buttons meet the same state.
 */
package com.velvalin.videoplayer;

import android.content.Context;

import com.velvalin.videoplayer.core.VideoViewHard;
import com.velvalin.videoplayer.info.VideoInfo;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * 播放控制器: one per screen (the Context its VDVideoView was made with), from the view's
 * creation until its release(false). getInstance returns null for a screen without one.
 * It holds the play state, the screen's state listeners, and the calls the screen and the
 * play/pause button make on the player.
 */
public class VDVideoViewController {

	/**
	 * Keyed by the Context objects themselves. An entry keeps its context and view reachable until
	 * remove is called.
	 */
	private static final Map<Context, VDVideoViewController> instances = new HashMap<Context, VDVideoViewController>();

	/**
	 * The view that plays; player is the same view under the name other screens use.
	 */
	public final VideoViewHard videoView;
	public final VideoViewHard player;

	/**
	 * The play state; playState, playerInfo and playerStatus are the same object under the names
	 * other screens use.
	 */
	public final PlayerState playerState = new PlayerState();
	/**
	 * Aliases of one object, so a change made through any name shows through all of them.
	 */
	public final PlayerState playState = playerState;
	public final PlayerState playerInfo = playerState;
	public final PlayerState playerStatus = playerState;

	/**
	 * Insertion-ordered sets: listeners are called in the order they were added, an object added
	 * twice is held once, and nothing here removes them.
	 */
	final Set<VDVideoViewListeners.OnBackCloseListener> backCloseListeners = new LinkedHashSet<VDVideoViewListeners.OnBackCloseListener>();
	final Set<VDVideoViewListeners.OnControllerStateListener> stateListeners = new LinkedHashSet<VDVideoViewListeners.OnControllerStateListener>();
	final Set<VDVideoViewListeners.OnControlsVisibilityListener> visibilityListeners = new LinkedHashSet<VDVideoViewListeners.OnControlsVisibilityListener>();
	final Set<VDVideoViewListeners.OnRetryListener> retryListeners = new LinkedHashSet<VDVideoViewListeners.OnRetryListener>();

	private final VDVideoView view;

	private VDVideoViewController(VDVideoView view) {
		this.view = view;
		this.videoView = view.videoView;
		this.player = view.videoView;
	}

	static VDVideoViewController create(VDVideoView view) {
		VDVideoViewController controller = new VDVideoViewController(view);
		// Replaces any earlier controller for the same context.
		instances.put(view.getContext(), controller);
		return controller;
	}

	static void remove(Context context) {
		instances.remove(context);
	}

	public static VDVideoViewController getInstance(Context context) {
		return instances.get(context);
	}

	/**
	 * True when the screen's current video is a file on the device.
	 */
	public static boolean isLocalPlay(Context context) {
		VDVideoViewController controller = getInstance(context);
		VideoInfo info = controller == null ? null : controller.getVideoInfo();
		String path = info == null ? null : info.getPlayPath();
		return path != null && (path.startsWith("/") || path.startsWith("file:"));
	}

	public void addOnBackCloseListener(VDVideoViewListeners.OnBackCloseListener listener) {
		backCloseListeners.add(listener);
	}

	public void addOnControllerStateListener(VDVideoViewListeners.OnControllerStateListener listener) {
		stateListeners.add(listener);
	}

	public void addOnControlsVisibilityListener(VDVideoViewListeners.OnControlsVisibilityListener listener) {
		visibilityListeners.add(listener);
	}

	public void addOnRetryListener(VDVideoViewListeners.OnRetryListener listener) {
		retryListeners.add(listener);
	}

	public VideoInfo getVideoInfo() {
		return view.getCurrentVideo();
	}

	/**
	 * In milliseconds; 0 while nothing is prepared.
	 */
	public long getCurrentPosition() {
		return videoView.getCurrentPosition();
	}

	public boolean isPlaying() {
		return videoView.isPlaying();
	}

	public void pause() {
		view.pause();
	}

	/**
	 * Clears the error tip before resume.
	 */
	public void prepareResume() {
		view.showErrorView(false);
	}

	public void resume() {
		// Listeners hear onPlayerResume right after the view resumes, even when the video still
		// has to be opened before it plays.
		view.resume();
		for (VDVideoViewListeners.OnControllerStateListener l : stateListeners) {
			l.onPlayerResume();
		}
	}

	/**
	 * A pause by the play/pause button is reported to the state listeners, when there are any.
	 */
	public boolean shouldNotifyPause() {
		return !stateListeners.isEmpty();
	}

	public void notifyPause() {
		for (VDVideoViewListeners.OnControllerStateListener l : stateListeners) {
			l.onPlayerPause();
		}
	}

	/**
	 * Marks the player in use (screens set it around open/release; prepare and the end of playback
	 * set it too).
	 */
	public void setActive(boolean active) {
		playerState.active = active;
	}

	public void setPlayerActive(boolean active) {
		setActive(active);
	}

	public void setShowZan(boolean show) {
		view.setZanVisible(show);
	}

	public void setZanEnabled(boolean enabled) {
		// Shows or hides the button, the same as setShowZan; its clickable state is set only
		// through setZanInfo.
		setShowZan(enabled);
	}

	public void showErrorView(boolean show) {
		view.showErrorView(show);
	}

	public void setTipVisible(boolean visible) {
		showErrorView(visible);
	}

	/**
	 * playing follows the player; active is true from prepare until playback ends, stops or fails.
	 */
	public static class PlayerState {
		public boolean playing;
		/**
		 * Package-private, so code outside the package changes it only through setActive or
		 * setPlayerActive.
		 */
		boolean active;

		public boolean isPlaying() {
			return playing;
		}

		public boolean isActive() {
			return active;
		}

		public boolean isAvailable() {
			// Gives the same answer as isActive.
			return active;
		}
	}
}
