/*
 * Handles taps on knowledge-point nodes in the teacher course tree. The node's id selects a
 * Catalog from knowledgePoints. If that point's count is nonzero, the listener opens
 * KnowledgeDocListActivity with the point's sort index and name and the teacher's id, name,
 * subject and pay status, then records a click event.
 */
package com.velvalin.dailyup;

import android.content.Intent;

import com.velvalin.dailyup.model.Catalog;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.unnamed.b.atv.model.TreeNode;

import java.util.List;

class KnowledgeNodeClickListener
	implements TreeNode.TreeNodeClickListener
{

	KnowledgeNodeClickListener(TeacherCourseShowActivity activity, List knowledgePoints)
	{//点击知识点列表到二级页面
		this.activity = activity;
		this.knowledgePoints = knowledgePoints;
	}

	@Override
	public void onClick(TreeNode treenode, Object obj)
	{
		// The node's getId() indexes knowledgePoints. A point with count 0 ignores the click, and an
		// out-of-range index throws.
		if (((Catalog) knowledgePoints.get(treenode.getId())).getCount() != 0)
		{

			Intent intent = new Intent(activity, KnowledgeDocListActivity.class);
			// StringBuilder turns the sort index into text; for example, 7 becomes "7". teacherId
			// is sent as text in the same way.
			intent.putExtra("knowLeageID", (new StringBuilder()).append("")
					.append(((Catalog) knowledgePoints.get(treenode.getId())).getSortIndex()).toString());
			intent.putExtra("teacherId", activity.teacherInfo.getId() + "");
			intent.putExtra("teacherName", activity.teacherInfo.getName());
			intent.putExtra("teacherSubject", activity.teacherInfo.getSubject());
			intent.putExtra("courseName", ((Catalog) knowledgePoints.get(treenode.getId())).getName());
			// ispay is true only when getPayStatus returns exactly 1; any other value gives false.
			intent.putExtra("ispay", activity.teacherInfo.getPayStatus() == 1);
			UiUtils.startActivityWithSlideRight(activity, intent);
			UrlUtils.recordEvent(activity.getApplicationContext(), "teacherhome_knowledgepoint_click");
		}
	}

	final TeacherCourseShowActivity activity;
	final List knowledgePoints;
}
