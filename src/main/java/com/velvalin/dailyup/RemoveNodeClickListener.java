/*
 * Click listener that toggles the tree node stored as bookTipContainer's tag. It then posts
 * message 203 to the activity's uiHandler, so CourseShowHandler corrects the title scroll after
 * the tree changes.
 */
package com.velvalin.dailyup;

import android.os.Message;
import android.view.View;

import com.unnamed.b.atv.model.TreeNode;

class RemoveNodeClickListener
	implements android.view.View.OnClickListener
{

	RemoveNodeClickListener(TeacherCourseShowActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		if (activity.bookTipContainer != null)
		{
			TreeNode node = (TreeNode) activity.bookTipContainer.getTag();
			// The toggle and the message are both skipped when the tree or the tag is null.
			if (activity.treeView != null && node != null)
			{
				activity.treeView.toggleNode(node);
				Message msg = Message.obtain();
				msg.what = 203;
				activity.uiHandler.sendMessage(msg);
			}
		}
		// The arrow update runs even when the container, the tree or the tag is null.
		activity.updateBookTipArrow(false, false);
	}

	final TeacherCourseShowActivity activity;
}
