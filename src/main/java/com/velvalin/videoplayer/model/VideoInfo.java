/*
 * Adds constructors to info.VideoInfo. The one-argument form sets playUrl, which getPlayPath
 * prefers over url.
 */
package com.velvalin.videoplayer.model;

/**
 * The player's video item under the name most screens import; see info.VideoInfo.
 */
public class VideoInfo extends com.velvalin.videoplayer.info.VideoInfo {

	public VideoInfo() {
	}

	public VideoInfo(String playUrl) {
		this.playUrl = playUrl;
	}
}
