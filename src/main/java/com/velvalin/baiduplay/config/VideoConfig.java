/*
 * Holds the player widget's settings, all fixed at their initial values because every field has
 * only a getter. A new instance therefore always carries the same keys, library names, bar
 * switches, cache flags and timing.
 */
package com.velvalin.baiduplay.config;

/**
 * 播放器配置 of BdVideoViewWidget: the cyberplayer keys, the names of its native libraries under
 * the files directory (each with its leading "/"), the bars shown, the start timeout and the
 * portrait height as a fraction (1/screenRatio) of the screen height.
 */
public class VideoConfig {
	private String ak = "";
	private String sk = "";
	/**
	 * Both names start with "/", so they are appended straight to a directory path with no
	 * separator added.
	 */
	private String firstCacheName = "/libcyberplayer.so";
	private String secondCacheName = "/libcyberplayer-core.so";
	/**
	 * The portrait player height is the screen height divided by this value: 1920 px / 3 = 640 px.
	 */
	private int screenRatio = 3;
	/**
	 * Seconds the player may take to start before it is treated as timed out.
	 */
	private int timeoutSeconds = 10;
	private String supportId = "";
	private boolean controlBarEnabled = true;
	private boolean topBarEnabled = true;
	private boolean retainLastFrame = false;
	private boolean showCacheInfo = false;

	public String getAk() {
		return ak;
	}

	public String getSk() {
		return sk;
	}

	public String getFirstCacheName() {
		return firstCacheName;
	}

	public String getSecondCacheName() {
		return secondCacheName;
	}

	public int getScreenRatio() {
		return screenRatio;
	}

	public int getTimeoutSeconds() {
		return timeoutSeconds;
	}

	public String getSupportId() {
		return supportId;
	}

	public boolean isControlBarEnabled() {
		return controlBarEnabled;
	}

	public boolean isTopBarEnabled() {
		return topBarEnabled;
	}

	public boolean isRetainLastFrame() {
		return retainLastFrame;
	}

	public boolean isShowCacheInfo() {
		return showCacheInfo;
	}
}
