/*
 * Keeps process-wide settings in one lazily created instance. Setters store values and getters
 * return them, and debug is public for direct reads.
 */
package com.velvalin.videoplayer.utils;

/**
 * 播放器配置: what the app tells the player library at start and login (debug logging, client
 * version, app id, user and token), read by LogUtil and the play statistics.
 */
public class AppConfig {

	private static AppConfig instance;

	/**
	 * LogUtil writes only while this is on.
	 */
	public boolean debug = false;

	private String clientVersion;
	private String appId;
	/**
	 * Starts as an empty string rather than null, so getUserId returns non-null until setUserId is
	 * given null.
	 */
	private String userId = "";
	private String token;
	/**
	 * Seconds of playing between two continue-play reports.
	 */
	private int heartbeatUnit = 60;

	private AppConfig() {
	}

	/**
	 * synchronized so two threads calling first at the same moment still share one instance.
	 */
	public static synchronized AppConfig getInstance() {
		if (instance == null) {
			instance = new AppConfig();
		}
		return instance;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	public void setClientVersion(String clientVersion) {
		this.clientVersion = clientVersion;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public int getHeartbeatUnit() {
		return heartbeatUnit;
	}
}
