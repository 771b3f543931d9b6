/*
 * Runs TeacherCourseShowActivity's scroll work on the thread whose looper the handler is bound to,
 * choosing the work by msg.what.
 */
package com.velvalin.dailyup;

import android.os.Handler;
import android.os.Message;

import com.velvalin.dailyup.utils.UiUtils;

/**
 * 相应的消息队列
 *
 */
class CourseShowHandler
	extends Handler
{

	CourseShowHandler(TeacherCourseShowActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		int msgCode = msg.what;
		switch (msgCode)
		{
		case 200:
			// scrollPending is set before scrollToCurrentPosition is called, so that method
			// already sees the flag.
			activity.scrollPending = true;
			activity.scrollToCurrentPosition();
			break;
		// 202：节点被点击，按其位置滚动
		case 202:

			TeacherCourseShowActivity.NodeClickMessage message = (TeacherCourseShowActivity.NodeClickMessage) msg.obj;
			// The target is the node view's top minus 44dp in pixels. For example, at density 2.0
			// a top of 500 gives 500 - 88 = 412.
			int targetTop = message.getView().getTop() - UiUtils.dpToPx(activity.getApplicationContext(), 44.0F);
			// The tree scrolls only when the node's isExpanded() check holds.
			if (message.getNode().isExpanded())
			{
				activity.treeView.scrollToY(targetTop);
			}
			break;
		case 203:
			// Message 203 is sent by RemoveNodeClickListener after a node is toggled. It scrolls
			// the title view to one pixel above scrollY and asks bookTipContainer to lay out
			// again.
			activity.titleScrollView.scrollTo(0, activity.scrollY - 1);
			activity.bookTipContainer.requestLayout();
			break;
		}
	}

	final TeacherCourseShowActivity activity;
}
