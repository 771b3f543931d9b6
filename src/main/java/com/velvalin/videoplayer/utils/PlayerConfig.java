/*
 * A lazily created singleton holding one flag that starts false. Both apply methods set it to
 * true, and nothing sets it back.
 */
package com.velvalin.videoplayer.utils;

/**
 * 渠道播放设置: the player screens switch on their channel's settings here (channel "71").
 * Nothing in the player reads the flag yet.
 */
public class PlayerConfig {

	private static PlayerConfig instance;

	private boolean channelConfig = false;

	private PlayerConfig() {
	}

	/**
	 * synchronized so the first concurrent callers share a single instance.
	 */
	public static synchronized PlayerConfig getInstance() {
		if (instance == null) {
			instance = new PlayerConfig();
		}
		return instance;
	}

	public void applyChannelConfig() {
		channelConfig = true;
	}

	/**
	 * Same as applyChannelConfig, under the name PackageCourseVideoActivity uses.
	 */
	public void applyChannelSetting() {
		applyChannelConfig();
	}
}
