/*
 * Groups the listener types that VDVideoView calls back; the class itself cannot be instantiated.
 * Where several interfaces report the same event, VDVideoView keeps one field per interface and
 * calls each one that is set, so a screen can register under whichever name it uses. Item
 * arguments of the model VideoInfo type are null when the playing item is of a different VideoInfo
 * type.
 */
package com.velvalin.videoplayer;

import com.velvalin.videoplayer.model.VideoInfo;

/**
 * 播放器回调: the callbacks VDVideoView reports to its screen. Several are one callback under the
 * names different screens use, each with the item type that screen imports; VDVideoView has a
 * setter for each name and reports to whichever is set. The int after the item is its index in
 * the play list.
 */
public final class VDVideoExtListeners {

	private VDVideoExtListeners() {
	}

	/**
	 * Playback reached the end. Screens override the method for their own item type.
	 */
	public interface OnCompletionListener {
		/**
		 * Called only when the finished item is a playlist.VideoInfo, and then right after
		 * onCompletion. A screen overriding either default gets exactly one call.
		 */
		default void onVideoCompletion(com.velvalin.videoplayer.playlist.VideoInfo info, int index) {
		}

		/**
		 * Always called on completion, with the item as the player holds it.
		 */
		default void onCompletion(com.velvalin.videoplayer.info.VideoInfo info, int index) {
		}
	}

	public interface OnVideoCompletionListener {
		void onVideoCompletion(VideoInfo info, int index);
	}

	public interface OnPlayCompleteListener {
		void onPlayComplete(VideoInfo info, int index);
	}

	/**
	 * The video is prepared (and started unless paused meanwhile). Screens override the method for
	 * their own item type.
	 */
	public interface OnPreparedListener {
		/**
		 * Called only for a playlist.VideoInfo item, right after onPrepared.
		 */
		default void onVideoPrepared(com.velvalin.videoplayer.playlist.VideoInfo info) {
		}

		/**
		 * Always called once the video is prepared.
		 */
		default void onPrepared(com.velvalin.videoplayer.info.VideoInfo info) {
		}
	}

	public interface OnVideoPreparedListener {
		void onVideoPrepared(VideoInfo info);
	}

	public interface OnPlayPrepareListener {
		void onPlayPrepared(VideoInfo info);
	}

	/**
	 * The big start button over an idle player was tapped.
	 */
	public interface OnPlayStartClickListener {
		void onPlayStartClick();
	}

	/**
	 * Adds nothing, so it can be passed to setVideoPlayStartClickListener like its parent type.
	 */
	public interface OnVideoPlayStartClickListener extends OnPlayStartClickListener {
	}

	public interface OnPlayErrorListener {
		/**
		 * what and extra come from MediaPlayer. An item without a play path is reported as
		 * MEDIA_ERROR_UNKNOWN with extra 0.
		 */
		void onPlayError(VideoInfo info, int what, int extra);
	}

	/**
	 * Position and duration in milliseconds, once a second while playing; the buffered position
	 * whenever the player reports buffering.
	 */
	public interface OnProgressListener {
		void onProgressChanged(long position, long duration);

		/**
		 * The buffered position is duration × buffered percent / 100, e.g. 30 percent of 200000 ms
		 * gives 60000.
		 */
		void onBufferProgress(long position, long duration);
	}

	public interface OnPlaylistListener {
		void onPlaylistItemClick(VideoInfo info, int index);
	}

	public interface OnZanClickListener {
		void onZanClick();
	}

	/**
	 * Implemented by MissionVDActivity; the player reports nothing through it (the screen checks
	 * the network itself).
	 */
	public interface OnNetworkChangeListener {
	}
}
