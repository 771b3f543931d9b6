/*
 * Callbacks for the close and support buttons in the player's top bar; support passes the
 * configured support id.
 */
package com.velvalin.baiduplay.widget;

/**
 * 顶部View点击回调: close and support (zan) in the top bar.
 */
public interface TopViewListener {
	void onClose();

	void onSupport(String supportId);
}
