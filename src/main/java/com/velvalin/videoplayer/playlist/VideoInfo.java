/*
 * Overrides both getters so they read this class's own fields instead of the base ones.
 */
package com.velvalin.videoplayer.playlist;

/**
 * The player's video item as the package-course screen fills it: id, videoPath and sourceType
 * hold what info.VideoInfo keeps in videoId, the play address and type.
 */
public class VideoInfo extends com.velvalin.videoplayer.info.VideoInfo {
	public String id;
	public String sourceType;
	public String videoPath;

	@Override
	public String getVideoId() {
		return id;
	}

	@Override
	public String getPlayPath() {
		// Returns videoPath even when it is null or empty; unlike the base, it never falls back to
		// url or playUrl.
		return videoPath;
	}
}
