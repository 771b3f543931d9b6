/*
 * Handles taps on CourseFragment's sticky course bar: it toggles the course node stored in the
 * bar's tag, posts MSG_SCROLL_RESTORE to CourseHandler, and then always hides the bar.
 */
package com.velvalin.dailyup.order;

import android.os.Message;
import android.view.View;

import com.unnamed.b.atv.model.TreeNode;

class BookTipClickListener implements View.OnClickListener {
	final CourseFragment fragment;

	BookTipClickListener(CourseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.bookTipView != null) {
			TreeNode node = (TreeNode) fragment.bookTipView.getTag();
			if (fragment.treeView != null && node != null) {
				fragment.treeView.toggleNode(node);
				Message msg = Message.obtain();
				msg.what = CourseFragment.MSG_SCROLL_RESTORE;
				fragment.messageHandler.sendMessage(msg);
			}
		}
		// This hides the bar even when no node was tagged.
		fragment.updateBookTipArrow(false, false);
	}
}
