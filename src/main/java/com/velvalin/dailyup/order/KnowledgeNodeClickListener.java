/*
 * Opens KnowledgeDocListActivity for a tapped section row. It passes the section's id and name
 * plus the teacher's id, name, subject and pay flag as extras, then records a click event.
 */
package com.velvalin.dailyup.order;

import android.content.Intent;

import com.velvalin.dailyup.KnowledgeDocListActivity;
import com.velvalin.dailyup.model.Catalog;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.unnamed.b.atv.model.TreeNode;

import java.util.List;

/**
 * Click on a section row. courses is the Catalog list of the row's chapter, and node.getId() is used
 * as an index into it.
 */
class KnowledgeNodeClickListener implements TreeNode.TreeNodeClickListener {
	final CourseFragment fragment;
	final List courses;

	KnowledgeNodeClickListener(CourseFragment fragment, List courses) {
		this.fragment = fragment;
		this.courses = courses;
	}

	@Override
	public void onClick(TreeNode node, Object obj) {
		// Sections whose count is 0 ignore the tap, and teacher must already be set on the
		// fragment.
		if (((Catalog) courses.get(node.getId()))
				.getCount() != 0) {
			Intent intent = new Intent(fragment.getHostActivity(),
					KnowledgeDocListActivity.class);
			// The section id and the teacher id are sent as strings, not ints.
			intent.putExtra("knowLeageID", ""
					+ ((Catalog) courses.get(node.getId())).getSortIndex());
			intent.putExtra("teacherId",
					"" + fragment.teacher.getTeacherId());
			intent.putExtra("teacherName", fragment.teacher.getTeacherName());
			intent.putExtra("teacherSubject", fragment.teacher.getSubject());
			intent.putExtra("courseName", ((Catalog)courses.get(node.getId())).getName());
			// ispay is true only when getPay() returns 1.
			intent.putExtra("ispay", fragment.teacher.getPay() == 1 ? true : false);
			UiUtils.startActivityWithSlideRight(
					fragment.getHostActivity(), intent);
			UrlUtils.recordEvent(fragment.getHostActivity(),
					"teacherhome_knowledgepoint_click");
		}
	}
}
