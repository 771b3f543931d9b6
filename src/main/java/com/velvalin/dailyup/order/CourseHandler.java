/*
 * Runs CourseFragment's delayed scroll messages on the handler's thread. MSG_SCROLL_RESTORE moves
 * the tree one pixel above the last recorded position and relayouts the sticky bar, and 202, the
 * value of MSG_NODE_SCROLL, scrolls to an expanded node.
 */
package com.velvalin.dailyup.order;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.velvalin.dailyup.utils.UiUtils;
import com.unnamed.b.atv.model.TreeNode;

class CourseHandler extends Handler {
	final CourseFragment fragment;

	CourseHandler(CourseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case CourseFragment.MSG_SCROLL_RESTORE:
			fragment.scrollView.scrollTo(0, fragment.scrollY - 1);
			fragment.bookTipView.requestLayout();
			break;

		case 202:
			CourseFragment.NodeData nodeData = (CourseFragment.NodeData) msg.obj;
			View mainView = nodeData.getView();
			TreeNode treeNode = nodeData.getNode();
			// The target is the row's top less 44 dp, the section row height; collapsed nodes are
			// not scrolled to.
			int top = (mainView.getTop() - UiUtils.dpToPx(
					fragment.getHostActivity(), 44));
			if (treeNode.isExpanded()) {
				fragment.treeView.scrollToY(top);
			}
			break;

		default:
			break;
		}
	}
}
