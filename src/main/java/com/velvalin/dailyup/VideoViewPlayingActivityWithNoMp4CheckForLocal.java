/*
 * Plays downloaded files of any name by accepting every format in the player's format check, while
 * the empty-path check still applies.
 */
package com.velvalin.dailyup;

/**
 * The player for a downloaded video (the cache screens pass a VideoEntity whose url is the file):
 * the file is played whatever its name ends with.
 */
public class VideoViewPlayingActivityWithNoMp4CheckForLocal extends VideoViewPlayingActivity {

	@Override
	boolean isPlayableFormat(String path) {
		return true;
	}
}
