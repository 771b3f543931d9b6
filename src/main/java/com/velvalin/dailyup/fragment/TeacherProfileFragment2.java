/*
 * Reuses the inherited introduction page and adds the teacher's profile text, which the screen
 * passes in through setTeacher rather than having it fetched here.
 */
package com.velvalin.dailyup.fragment;

import com.velvalin.dailyup.model.TeacherEntity;

/**
 * Profile page of the teacher details screen: the profile lines of the loaded teacher above the
 * teacher's introduction.
 */
public class TeacherProfileFragment2 extends TeacherIntroFragment {

	private int teacherId;
	private TeacherEntity teacher;

	public void setTeacherId(int teacherId) {
		this.teacherId = teacherId;
	}

	public void setTeacher(TeacherEntity teacher) {
		this.teacher = teacher;
		// Before the view exists, infoText is null; onStart then writes the stored teacher.
		if (infoText != null) {
			infoText.setText(TeacherProfileFragment.describe(teacher));
		}
	}

	/** Loads the introduction again (the screen's retry). */
	public void refresh() {
		if (introText != null) {
			loadBrief();
		}
	}

	@Override
	String getTeacherId() {
		// This is 0 until setTeacherId is called.
		return "" + teacherId;
	}

	@Override
	public void onStart() {
		super.onStart();
		if (teacher != null) {
			infoText.setText(TeacherProfileFragment.describe(teacher));
		}
	}
}
