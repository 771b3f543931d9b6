/*
 * A MobileDataDialog bound to one controller, whose continue action resumes that controller.
 */
package com.velvalin.videoplayer.utils;

import com.velvalin.videoplayer.VDVideoViewController;

/**
 * Asked by VDPlayPauseHelper before resuming on mobile data: continuing resumes the player,
 * cancelling leaves it paused.
 */
class ContinuePlayDialog extends MobileDataDialog {
	private final VDVideoViewController controller;

	ContinuePlayDialog(VDPlayPauseHelper helper, VDVideoViewController controller) {
		this.controller = controller;
	}

	@Override
	public void onContinue() {
		// prepareResume is called before resume, both on the controller given at construction.
		controller.prepareResume();
		controller.resume();
	}

	@Override
	public void onCancel() {
	}
}
