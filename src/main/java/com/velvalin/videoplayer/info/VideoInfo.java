/*
 * Holds the public fields of one play-list item. getPlayPath picks playUrl over url, and the
 * subclasses override both getters to read their own fields.
 */
package com.velvalin.videoplayer.info;

import android.text.TextUtils;

/**
 * 视频信息: one item of a play list. model.VideoInfo and playlist.VideoInfo are the same item under
 * the names other screens import, and extend this class, so every list and listener of the player
 * takes any of them.
 */
public class VideoInfo {
	public String title;
	public String url;
	public String playUrl;
	public String type;
	public String videoId;

	public String getVideoId() {
		return videoId;
	}

	/**
	 * The address the player opens: playUrl when set, otherwise url.
	 */
	public String getPlayPath() {
		// TextUtils.isEmpty treats null and "" alike, so either kind of playUrl falls back to url.
		return TextUtils.isEmpty(playUrl) ? url : playUrl;
	}
}
